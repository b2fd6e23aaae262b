/*
 * Routes clicks on an EasyFreeView by view id: primary and secondary call its click hooks, close
 * hides the whole view, and any other id is ignored.
 */
package com.common.dialer;

import android.view.View;

final class EasyFreeClickListener
  implements View.OnClickListener
{
  final EasyFreeView owner;

  EasyFreeClickListener(EasyFreeView parent)
  {
    this.owner = parent;
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.easy_free_primary:
      this.owner.onPrimaryClick();
      break;
    case R.id.easy_free_secondary:
      this.owner.onSecondaryClick();
      break;
    case R.id.easy_free_close:
      this.owner.setVisibility(View.GONE);
    }
  }
}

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
    // Dispatches on the clicked view's id. The third id hides the owner (GONE), and any other id
    // does nothing.
    switch (v.getId()) {
    case 2131165339:
      this.owner.onPrimaryClick();
      break;
    case 2131165340:
      this.owner.onSecondaryClick();
      break;
    case 2131165342:
      this.owner.setVisibility(8);
    }
  }
}

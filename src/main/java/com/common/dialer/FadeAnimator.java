/*
 * Animates an overlay's alpha between 255 and 50 over mDuration ms, one step every 50 ms posted on
 * a Handler. fadeIn lowers alpha to 50 along a decelerating curve, and fadeOut raises it back to
 * 255 along an accelerating one. Subclasses redraw each frame in invalidate and may hook the start
 * and end of a fade.
 */
package com.common.dialer;

import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public abstract class FadeAnimator
  implements Runnable
{
  static final AlphaDrawable[] EMPTY_OVERLAYS = new AlphaDrawable[0];
  private final int mDuration;
  AlphaDrawable overlay;
  private boolean running;
  private boolean fadingIn;
  private long endTime;
  private Handler mHandler;
  private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
  private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

  public FadeAnimator(int duration)
  {
    this.mDuration = duration;
    // A no-arg Handler binds to the constructing thread's Looper, so the animator must be built on
    // a looper thread, and run() executes there.
    this.mHandler = new Handler();
    this.overlay = new AlphaDrawable();
    this.overlay.setAlpha(255);
  }

  private void setFading(boolean fadeIn)
  {
    // A call in the direction already set does nothing; fadingIn starts false, so fadeOut on a new
    // animator is a no-op.
    if (this.fadingIn != fadeIn) {
      this.fadingIn = fadeIn;

      long now = System.currentTimeMillis();

      // Reversal example for the else branch: with a 300 ms duration, a fade-in reversed after 100
      // ms (200 ms left) now ends at now + 100, and alpha reads 232 both before and after.
      if (!this.running) {
        this.running = true;
        this.endTime = (now + this.mDuration);
        onFadeStart();
        this.mHandler.post(this);
      }
      else
      {
        // reversing mid-fade: the new fade lasts as long as the old one has already run
        this.endTime = (this.mDuration + now - (this.endTime - now));
      }
    }
  }

  protected void onFadeStart()
  {
  }

  protected void onFadeEnd()
  {
  }

  protected abstract void invalidate();

  @Override
  public void run()
  {
    long now = System.currentTimeMillis();
    long timeLeft = this.endTime - now;
    if (timeLeft < 0L)
    {
      int alpha;
      if (this.fadingIn) {
        alpha = 50;
      }
      else {
        alpha = 255;
      }
      this.overlay.setAlpha(alpha);
      this.running = false;
      onFadeEnd();
    } else {
      // pct is the share of time left, from 1 down to 0; with 150 of 300 ms left while fading in,
      // decelerate gives 0.75 and alpha 203.
      float pct = (float)timeLeft / this.mDuration;
      if (this.fadingIn) {
        pct = this.decelerateInterpolator.getInterpolation(pct);
        this.overlay.setAlpha((int)(pct * 205.0F + 50.0F));
      } else {
        pct = this.accelerateInterpolator.getInterpolation(pct);
        this.overlay.setAlpha((int)((1.0F - pct) * 205.0F + 50.0F));
      }

      invalidate();
      this.mHandler.postDelayed(this, 50L);
    }
  }

  public FadeHandle createFadeHandle()
  {
    return new FadeHandle(this);
  }

  public void fadeIn() {
    setFading(true);
  }

  public void fadeOut() {
    setFading(false);
  }
}

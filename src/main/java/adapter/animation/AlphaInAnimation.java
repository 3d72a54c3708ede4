/*
 * Builds a single animator that fades a view's alpha from mFrom, fixed at 0, up to fully opaque.
 */
package adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaInAnimation {
   public final float mFrom;

   public AlphaInAnimation() {
      this.mFrom = 0.0F;
   }


   public Animator[] createAnimators(View view) {
      return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", new float[]{this.mFrom, 1.0F})};
   }
}

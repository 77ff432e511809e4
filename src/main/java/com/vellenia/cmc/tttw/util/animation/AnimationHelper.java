package com.vellenia.cmc.tttw.util.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimationHelper {


	/**
	 * A showhide of View.VISIBLE slides the child from height above its current offset down to it, while the
	 * parent grows from 0 to height. Any other value reverses both moves. The shared duration
	 * keeps them in step.
	 */
	public static void ShowOrHideView(View childView, final View parentView, int showhide, int time,
			int height) {
		ObjectAnimator animator;
		ValueAnimator mValueAnimator;
		if (showhide == View.VISIBLE) {
			animator = ObjectAnimator.ofFloat(childView, "translationY",
					childView.getTranslationY() - height, childView.getTranslationY());
			mValueAnimator = ValueAnimator.ofInt(0, height);
		} else {
			animator = ObjectAnimator.ofFloat(childView, "translationY",
					childView.getTranslationY(), childView.getTranslationY() - height);
			mValueAnimator = ValueAnimator.ofInt(height, 0);
		}
		animator.setDuration(time);

		mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int h = (int) valueAnimator.getAnimatedValue();
				// Overwrites the parent's layout height on every frame, and requestLayout applies
				// it.
				parentView.getLayoutParams().height = h;
				parentView.requestLayout();
			}

		});

		mValueAnimator.setDuration(time);
		mValueAnimator.start();
		animator.start();
	}
}

/*
 * Builds the function that animates an enter/exit graphics layer from up to three optional
 * deferred animations: the ones in fields a, b and f, which are paired with the classes named for
 * alpha, scale and transform origin. Calling a() binds each non-null animation to a target-value
 * function and a spec function built from the same enter and exit transitions. It then picks a
 * fallback transform origin from whichever transition carries scale data, and wraps the three
 * resulting data objects in one block. The instance only holds references, so every call of a()
 * binds the animations afresh.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.ui.graphics.TransformOrigin;

import kotlin.jvm.functions.Function1;

public final class a_2 implements GraphicsLayerBlockForEnterExit {
	/**
	 * Any of the three deferred animations may be null; a null one puts null into the matching
	 * slot of the block returned by a().
	 */
	public final Transition.DeferredAnimation a;
	public final EnterTransition d;
	public final ExitTransition e;
	public final Transition.DeferredAnimation b;
	public final Transition c;
	public final Transition.DeferredAnimation f;

	public a_2(Transition.DeferredAnimation deferredAnimation,
			Transition.DeferredAnimation deferredAnimation2, Transition transition,
			EnterTransition enterTransition, ExitTransition exitTransition,
			Transition.DeferredAnimation deferredAnimation3) {
		this.a = deferredAnimation;
		this.b = deferredAnimation2;
		this.c = transition;
		this.d = enterTransition;
		this.e = exitTransition;
		this.f = deferredAnimation3;
	}

	@Override
	public final Function1 a() {
		Transition.DeferredAnimation.DeferredAnimationData deferredAnimationData;
		Transition transition;
		TransformOrigin transformOrigin;
		TwoWayConverter twoWayConverter;
		twoWayConverter = EnterExitTransitionKt.a;
		Transition.DeferredAnimation deferredAnimation = this.a;
		EnterTransition enterTransition = this.d;
		ExitTransition exitTransition = this.e;
		// The alpha functions get both transitions, so one binding covers entering and exiting
		// without knowing the direction ahead of time.
		if (deferredAnimation != null) {
			EnterExitTransitionKt$createGraphicsLayerBlock$1$1$alpha$1
					enterExitTransitionKt$createGraphicsLayerBlock$1$1$alpha$1 = new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$alpha$1(
					enterTransition, exitTransition);
			transition = this.c;
			deferredAnimationData = deferredAnimation.a(
					enterExitTransitionKt$createGraphicsLayerBlock$1$1$alpha$1,
					new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$alpha$2(
							enterTransition, exitTransition));
		} else {
			deferredAnimationData = null;
			transition = this.c;
		}
		Transition.DeferredAnimation deferredAnimation2 = this.b;
		Transition.DeferredAnimation.DeferredAnimationData deferredAnimationData2 =
				deferredAnimation2 != null ? deferredAnimation2.a(
						new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$scale$1(
								enterTransition, exitTransition),
						new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$scale$2(
								enterTransition, exitTransition)) : null;
		// The state read from the transition decides which transition's scale data is tried first
		// for the origin.
		Object currentState = transition.a.a();
		EnterExitState preEnter = EnterExitState.PreEnter;
		// If the state is PreEnter, the enter scale is tried first and the exit scale is the
		// fallback; otherwise the order is reversed. For example, a PreEnter state whose enter
		// transition has no scale but whose exit transition does still gets the exit scale's
		// origin. The origin is null only if neither has scale data.
		if (currentState == preEnter) {
			Scale scale = enterTransition.a().d;
			if (scale != null) {
				transformOrigin = new TransformOrigin(scale.b);
			} else {
				Scale scale2 = exitTransition.a().d;
				if (scale2 != null) {
					transformOrigin = new TransformOrigin(scale2.b);
				} else {
					transformOrigin = null;
				}
			}
		} else {
			Scale scale3 = exitTransition.a().d;
			if (scale3 != null) {
				transformOrigin = new TransformOrigin(scale3.b);
			} else {
				Scale scale4 = enterTransition.a().d;
				if (scale4 != null) {
					transformOrigin = new TransformOrigin(scale4.b);
				} else {
					transformOrigin = null;
				}
			}
		}
		Transition.DeferredAnimation deferredAnimation3 = this.f;
		// The origin chosen above, which may be null, is captured in the target-value function, so
		// it is fixed for this binding.
		Transition.DeferredAnimation.DeferredAnimationData deferredAnimationData3 =
				deferredAnimation3 != null ? deferredAnimation3.a(
						EnterExitTransitionKt$createGraphicsLayerBlock$1$1$transformOrigin$1.d,
						new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$transformOrigin$2(
								transformOrigin, enterTransition, exitTransition)) : null;
		// The three data objects are passed in alpha, scale, origin order, matching the order they
		// were bound.
		return new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$block$1(
				deferredAnimationData, deferredAnimationData2, deferredAnimationData3);
	}
}

/*
 * Stand-in for the Fragmentation library (me.yokeyword:fragmentation).
 */
package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for Fragmentation's FragmentAnimator: names the fragment transition style. The stand-in
 * runs its transactions without animation.
 */
public class FragmentAnimator {
}

/*
 * Stand-in for the Fragmentation library (me.yokeyword:fragmentation).
 */
package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for Fragmentation's DefaultHorizontalAnimator: the horizontal transition style.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
}

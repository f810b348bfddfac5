/*
 * Lists six transition styles, which TransitionSwitchMap numbers for switches.
 */
package com.ixlalor.mobile.util;

public enum Transition {
    NONE,
    FADE_IN_FADE_OUT,
    SLIDE_UP,
    SLIDE_UP_SLIDE_DOWN,
    SLIDE_FROM_RIGHT,
    SLIDE_ONLY_WHEN_POP
}

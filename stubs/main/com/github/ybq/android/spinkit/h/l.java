/*
 * Stand-in for SpinKit (not served by any registry here): the loading spinner view and its
 * drawables, named as this app names them.
 */
package com.github.ybq.android.spinkit.h;

import com.github.ybq.android.spinkit.g.f;

public class l extends f {
}

/*
 * Stand-in for SpinKit (not served by any registry here): the loading spinner view and its
 * drawables, named as this app names them.
 */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
}

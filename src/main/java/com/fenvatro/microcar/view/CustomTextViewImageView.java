/*
 * An empty class with no fields or methods.
 */
package com.fenvatro.microcar.view;

public class CustomTextViewImageView {
}

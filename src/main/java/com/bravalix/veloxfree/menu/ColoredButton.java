/*
 * Builds one styled Android Button and keeps it in the public button field for the caller to add
 * to a layout. Every constructor first calls a createButton overload, which makes a new Button
 * with light grey bold italic text and the given id. Only after that does the constructor set the
 * background, because the field is still null before that call.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.Button;

//ColoredButton: type 1 green, type 2 blue, other types red; the boolean constructors use a transparent background
    public final class ColoredButton {
		/**
		 * Set by the createButton call in whichever constructor ran, so each instance holds the
		 * single button it built.
		 */
		public Button button;


		public ColoredButton(Context context, String text, int id, boolean setLayout, int width) {
			createButton(context, text, id);

			button.setBackgroundColor(Color.argb(100, 0, 0, 0));	//make transparent
			// With setLayout false the button gets no layout params and width is ignored; with
			// true it wraps its content but is at least width pixels wide.
			if (setLayout) {
				button.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				button.setMinWidth(width);
			}
		}

		public ColoredButton(Context context, Spanned html, int id, boolean setLayout, int width) {
			createButton(context, html, id);

			button.setBackgroundColor(Color.argb(100, 0, 0, 0));	//make transparent
			// Same layout rule as the String constructor above.
			if (setLayout) {
				button.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				button.setMinWidth(width);
			}
		}

		/**
		 * Always uses the fixed id 8888, so every button made this way shares that id; no layout
		 * params are set.
		 */
		public ColoredButton(Context context, String text, int type) {
			createButton(context, text, 8888);

			switch (type) {
				case 1:
					button.setBackgroundColor(Color.argb(150, 0, 100, 0));
					break;
				case 2:
					button.setBackgroundColor(Color.argb(150, 0, 0, 80));
					break;
				default:
					button.setBackgroundColor(Color.argb(150, 120, 0, 0));
			}
		}

		public ColoredButton(Context context, Spanned text, int id, int type) {
			createButton(context, text, id);

			switch (type) {
				case 1:
					button.setBackgroundColor(Color.argb(150, 0, 100, 0));
					break;
				case 2:
					button.setBackgroundColor(Color.argb(150, 0, 0, 80));
					break;
				default:
					button.setBackgroundColor(Color.argb(150, 120, 0, 0));
			}

		}

		private void createButton(Context context, String text, int id) {
			button = new Button(context);
			button.setText(text);
			button.setTextColor(Color.rgb(200,200,200));
			button.setTypeface(null, Typeface.BOLD_ITALIC);
			button.setId(id);
		}

		/**
		 * Same as the String overload, but setText keeps the formatting spans from Html.fromHtml
		 * output.
		 */
		private void createButton(Context context, Spanned text, int id) {
			button = new Button(context);
			button.setText(text);
			button.setTextColor(Color.rgb(200,200,200));
			button.setTypeface(null, Typeface.BOLD_ITALIC);
			button.setId(id);
		}
	}

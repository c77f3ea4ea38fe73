/*
 * Stand-in for the Siemens phone API class com.siemens.mp.ui.Image, which no registry serves.
 * Only the member that Solvotor calls; the image itself is a real MIDP image from the host.
 */
package com.siemens.mp.ui;

public class Image {

	/**
	 * Turns a monochrome bitmap into an image of width x height pixels. The bitmap holds the rows
	 * one after another, each (width + 7) / 8 bytes, the highest bit the leftmost pixel; a set bit
	 * is black, a clear bit white.
	 */
	public static javax.microedition.lcdui.Image createImageFromBitmap(byte[] bits, int width, int height) {
		int bytesPerRow = (width + 7) / 8;
		int[] rgb = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean set = (bits[y * bytesPerRow + x / 8] & (0x80 >> (x % 8))) != 0;
				rgb[y * width + x] = set ? 0x000000 : 0xFFFFFF;
			}
		}
		return javax.microedition.lcdui.Image.createRGBImage(rgb, width, height, false);
	}
}

/*
 * Decodes an image file at reduced size in two passes: the first reads only its dimensions, and
 * the second decodes pixels with a sample size taken from the larger of the width and height
 * ratios.
 */
package net.pelraria.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	public static Bitmap decodeSampledBitmap(String pathName, int inWidth, int inHeight) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, option); //Boundary 정보만 세팅

		//Boundary 사이즈를 근거로 샘플링 파라매터 결정
		int sampleSize = Math.max(option.outWidth / inWidth, option.outHeight / inHeight);

		option.inJustDecodeBounds = false;
		// Uses integer division. A 4000x3000 file with targets 1024 and 768 gives max(3, 3) = 3,
		// which the decoder rounds down to a power of two, 2. A result of 0 from a smaller file is
		// treated as 1.
		option.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(pathName, option);
	}

}

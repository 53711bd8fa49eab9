/*
 * Manages app media files in a folder on external storage. It creates a video subfolder, hands out
 * new file names for audio, images and videos, writes bitmaps as JPEG files and clears folder
 * contents. File names come from System.currentTimeMillis, so two requests in the same millisecond
 * get the same name. One eagerly built instance is shared through getInstance, and each
 * construction and each clear recreates the folders.
 */
package net.pelraria.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaFileManager {
	private static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/ranchat";
	private static final String videoDir = rootDir + File.separator + "/video";

	private static final MediaFileManager instance = new MediaFileManager();

	public static MediaFileManager getInstance() {
		return instance;
	}

	/**
	 * Public, so any new instance also makes the folders. mkdirs on the video path creates the
	 * root folder too.
	 */
	public MediaFileManager() {
		createDirectories();
	}

	public void createDirectories() {
		File root = new File(videoDir);
		root.mkdirs();
	}

	public void clearAll() {
		clearDirectory("");
	}

	/**
	 * dir is a suffix of rootDir and must be empty or start with a slash. Files are deleted
	 * recursively but folders stay in place, and each recursion level calls createDirectories,
	 * which recreates the video folder.
	 */
	public void clearDirectory(String dir) {
		File root = new File(rootDir + dir);
		if (root.exists()) {
			File[] files = root.listFiles();
			if (files == null) return;

			for (File file : files) {
				if (file.isDirectory()) {
					// dir is relative to rootDir
					clearDirectory(dir + "/" + file.getName());

				} else {
					file.delete();
				}
			}
		}

		createDirectories();
	}


	/**
	 * Returns only a path; no file is created here.
	 */
	public String newAudioPath() {
		return rootDir + "/" + System.currentTimeMillis() + ".mp3";
	}

	public File newImageFile() {
		File imageFile = new File(rootDir + "/" + System.currentTimeMillis() + ".png");
		// An existing file with the same millisecond name is deleted and replaced by an empty one.
		// Creation errors are only printed, so the returned file may not exist.
		recreateFile(imageFile);
		return imageFile;
	}

	public File compressImageToJpg(File img) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		final int MAX_IMAGE_HEIGHT = 1024;
		final int MAX_IMAGE_WIDTH = 768;

		Bitmap original = BitmapUtils.decodeSampledBitmap(img.getPath(), MAX_IMAGE_HEIGHT, MAX_IMAGE_WIDTH);
		Environment.getExternalStorageDirectory().toString();

		File dir = new File(rootDir);
		FileOutputStream out = null;
		File outFile;
		String filename = System.currentTimeMillis() + ".jpg";

		// Any failure, including a null bitmap from an unreadable image, ends in the catch, and
		// the method returns null instead of a file.
		try {
			if (!dir.exists()) {
				dir.mkdirs(); // 디렉토리가 없을경우 생성.
			}

			outFile = new File(dir, filename);
			out = new FileOutputStream(outFile);
			// Writes JPEG at quality 90 into a new timestamped file in the root folder, leaving
			// the input file untouched.
			original.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			outFile = null;
		}

		return outFile;
	}

	/**
	 * The file is created or truncated even when the bitmap is null, leaving it empty. I/O errors
	 * are printed, and the same File is returned in every case.
	 */
	public File compressBitmap(Bitmap croppedBitmap, File croppedFile, int quality) {
		FileOutputStream outStream;
		try {
			outStream = new FileOutputStream(croppedFile);
			if (croppedBitmap != null) {
				croppedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
			}
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return croppedFile;
	}

	private void recreateFile(File file) {
		if (file.exists()) {
			file.delete();
		}

		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void clearVideos() {
		clearDirectory("/video");
	}

	public File newVideoFile() {
		File videoFile = new File(videoDir, System.currentTimeMillis() + ".mp4");
		recreateFile(videoFile);
		return videoFile;
	}

	/**
	 * listFiles order is not specified, so "first" is whatever the file system lists first.
	 * Returns null when the folder is missing or empty.
	 */
	public File getFirstVideo() {
		File video = new File(videoDir);
		File[] files = video.listFiles();
		return files != null && files.length != 0 ? files[0] : null;

	}

	/**
	 * If the platform cannot make a thumbnail, the new image file stays empty and its path is
	 * still returned. A null path returns null without creating a file.
	 */
	public String getVideoThumbnail(String videoFilePath) {
		if (videoFilePath == null) return null;

		File thumbnail = MediaFileManager.getInstance().newImageFile();
		Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
		MediaFileManager.getInstance().compressBitmap(thumbnailBitmap, thumbnail, 100);

		return thumbnail.getAbsolutePath();
	}
}

/*
 * Loads images from the router's SMB share as bitmaps, keeping a copy on external storage under
 * cacheDir and soft references in memory. loadBitmap checks memory, then the disk copy, and
 * otherwise queues a BitmapLoadRunnable on a four-thread pool. loadCachedOrDownload does a
 * blocking download: imageType 0 yields a thumbnail sampled to about 200×200 pixels, and any other
 * type keeps the whole file. The static helpers pick sample sizes and scan JPEG markers.
 */
package com.sylerel.android.air.drive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailCache {

	/**
	 * Rounds the ratio from computeSampleRatio. Up to 16 the loop leaves it unchanged, and above
	 * 16 it is rounded up to a multiple of 8. Example: a 4000×3000 image with a 40000-pixel budget
	 * gives 18, which becomes 24.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = computeSampleRatio(options, reqWidth, reqHeight);

		if (inSampleSize <= 16) {
			int n = 1;
			while (n < inSampleSize) {
				n++;
			}
			inSampleSize = n;
		} else {
			inSampleSize = (inSampleSize + 7) / 8 * 8;
		}

		return inSampleSize;
	}

	/**
	 * Decodes a whole local file through its file descriptor. Returns null if the file can't be
	 * opened or decoding fails, and closes any stream it opened.
	 */
	public static Bitmap loadFileBitmap(String fileName) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[64 * 1024];

		FileInputStream fs = null;
		File f = new File(fileName);

		try {
			fs = new FileInputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			if (fs != null)
				bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * Makes two passes over the file. The first reads only its dimensions, and the second decodes
	 * with a sample size that keeps the result within about reqWidth × reqHeight pixels.
	 */
	private static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[64 * 1024];
		options.inSampleSize = calculateInSampleSize(options, -1, reqWidth * reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Downloads sourceFileUrl over SMB into the cache file unless a non-empty copy already exists,
	 * then decodes it. Exceptions are logged and leave the result null.
	 */
	public static Bitmap loadCachedOrDownload(String sourceFileUrl, int imageType, int imageWidth, int imageHeight) {
		Bitmap bitmap = null;
		BitmapFactory.Options options;
		final String fileExtension = sourceFileUrl.substring(sourceFileUrl.lastIndexOf(".") + 1).toLowerCase();
		// Maps the remote path under remoteRoot to a cache path. For example, .../usbfd/a/b.png
		// becomes /a/b.png and is stored as cacheDir/a/b.png_Thumbnail.tmp for type 0.
		final String path = sourceFileUrl.replace(remoteRoot, "/");
		final File file;

		// imageType 0 requests a thumbnail
		if (imageType == 0)
			file = new File(cacheDir + path + "_Thumbnail.tmp");
		else
			file = new File(cacheDir + path + ".tmp");

		// Empty files count as missing, since createNewFile below leaves an empty file if the
		// download then fails.
		if (!file.exists() || file.length() == 0) {
			try {
				file.createNewFile();
				jcifs.smb.SmbFile remoteFile = new jcifs.smb.SmbFile(sourceFileUrl);
				options = new BitmapFactory.Options();
				InputStream is;
				InputStream bis;

				if (imageType == 0) {
					is = remoteFile.getInputStream();
					// This pass reads bounds only and consumes the stream, so it is closed and a
					// fresh stream is opened below for the real data.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, options);
					is.close();
					options.inSampleSize = calculateInSampleSize(options, -1, 200 * 200);
				} else {
					options.inSampleSize = 0;
				}

				is = remoteFile.getInputStream();
				bis = new BufferedInputStream(is);

				// BMP files are copied byte for byte, then decoded from the cache copy with the
				// options above, which are sampled for thumbnails.
				if (fileExtension.equals("bmp")) { // BMP
					FileOutputStream output = new FileOutputStream(file);
					int read = 0;
					byte[] buffer = new byte[1024];

					while ((read = bis.read(buffer)) > 0) {
						output.write(buffer, 0, read);
					}

					output.close();
					options.inJustDecodeBounds = false;

					if (imageType == 0)
						bitmap = BitmapFactory.decodeFile(cacheDir + path + "_Thumbnail.tmp", options);
					else
						bitmap = BitmapFactory.decodeFile(cacheDir + path + ".tmp", options);
				}

				else if ((!fileExtension.equals("jpg") && !fileExtension.equals("jpeg")) || imageType != 0) {
					// Non-JPEG thumbnails and all full images are also copied raw. Thumbnails are
					// then decoded whole by loadFileBitmap, and full images are sampled to
					// imageWidth × imageHeight.
					FileOutputStream output = new FileOutputStream(file);
					int read = 0;
					byte[] buffer = new byte[1024];

					while ((read = bis.read(buffer)) > 0) {
						output.write(buffer, 0, read);
					}

					output.close();
					options.inJustDecodeBounds = false;

					if (imageType == 0)
						bitmap = loadFileBitmap(cacheDir + path + "_Thumbnail.tmp");
					else
						bitmap = decodeSampledBitmap(cacheDir + path + ".tmp", imageWidth, imageHeight);
				}

				else {
					// JPEG thumbnail: copy the embedded thumbnail, or decode and save the whole image
					byte[] b = new byte[3];

					try {
						boolean saveFailed = false;

						// isJpeg consumes the stream up to and including an inner FF D8 FF DB
						// sequence, so those four bytes are written back before the rest is
						// copied.
						if (isJpeg(bis)) {
							FileOutputStream output = new FileOutputStream(file);

							final int SOI = 0xffd8;
							b[0] = (byte) (SOI >>> 8);
							b[1] = (byte) (SOI & 0xff);
							output.write(b, 0, 2);

							final int DQT = 0xffdb;
							b[0] = (byte) (DQT >>> 8);
							b[1] = (byte) (DQT & 0xff);
							output.write(b, 0, 2);

							int nextByte;
							boolean getAllbytes = false;

							// Copies byte by byte until an FF D9 pair has been written or the
							// stream ends.
							do {
								nextByte = readByte(bis);
								if (nextByte == -1)
									break;
								b[0] = (byte) nextByte;
								output.write(b, 0, 1);

								if (nextByte == 0xff) {
									nextByte = readByte(bis);
									if (nextByte == -1)
										break;
									b[0] = (byte) nextByte;
									output.write(b, 0, 1);

									if (nextByte == 0xd9)
										getAllbytes = true;
								}
							} while (!getAllbytes);

							output.close();
						} else {
							// When no inner marker sequence is found, the stream is reopened and
							// the whole image is decoded with the thumbnail sample size, then
							// saved in the source's format.
							options.inJustDecodeBounds = false;
							bis.close();
							is = remoteFile.getInputStream();
							bis = new BufferedInputStream(is);
							Bitmap decoded = BitmapFactory.decodeStream(bis, null, options);

							try {
								saveBitmap(decoded, file, fileExtension);
							} catch (Exception e) {
								e.printStackTrace();
								bitmap = decoded;
								// When saving fails, the decoded bitmap is returned directly
								// instead of being read back from the cache file.
								saveFailed = true;
							}
						}

						if (!saveFailed)
							bitmap = loadFileBitmap(cacheDir + path + "_Thumbnail.tmp");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				bis.close();
				is.close();
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (imageType == 0)
				bitmap = loadFileBitmap(cacheDir + path + "_Thumbnail.tmp");
			else
				bitmap = loadFileBitmap(cacheDir + path + ".tmp");
		}

		return bitmap;
	}

	/**
	 * Reads the FF D8 start marker, then scans for FF D8 followed by the short FF DB. Returns true
	 * with the stream just past that sequence, and false at FF D9 or end of data. A wrong start
	 * marker throws through throwException.
	 */
	public static Boolean isJpeg(InputStream is) {
		if (is == null) {
			return false;
		} else {
			final int SOI = 0xffd8;
			final int DQT = 0xffdb;

			if (readUnsignedShort(is) != SOI) {
				throwException("Not a JPEG file");
				return false;
			}

			while (true) {
				int marker = readByte(is);
				if (marker == -1)
					return false;

				if (marker == 0xff) {
					int nextByte = readByte(is);

					// New Segment found
					if (nextByte == 0xd8) {
						if (readUnsignedShort(is) == DQT)
							return true;
					} else if (nextByte == 0xd9 || nextByte == -1) // EOI
						return false;
				}
			}
		}
	}

	/**
	 * Writes the bitmap at quality 100, as JPEG for jpg or jpeg and as PNG otherwise. A null
	 * bitmap writes nothing, and file errors are only logged.
	 */
	public static void saveBitmap(Bitmap bitmap, File file, String type) {
		if (bitmap != null) {
			FileOutputStream output;
			try {
				output = new FileOutputStream(file);

				if (type.equals("jpeg") || type.equals("jpg")) {
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
						output.flush();
						output.close();
					}
				} else if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
					output.flush();
					output.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * lowerBound is the smallest ratio that keeps w×h/ratio² within maxNumOfPixels, and upperBound
	 * is the largest that keeps both sides at least minSideLength. Example: 4000×3000 with 40000
	 * pixels gives ceil(sqrt(300)) = 18.
	 */
	private static int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Returns 0 for a null stream, otherwise the next unsigned byte, or -1 at end of data.
	 */
	public static int readByte(InputStream is) {
		if (is == null)
			return 0;
		return readUnsignedByte(is);
	}

	private static final int readUnsignedShort(InputStream in) {
		int read = -1;

		try {
			int b1 = in.read() << 8;
			read = b1 | in.read();
		} catch (IOException ex) {
			throwException("readUnsignedShort() read error: " + ex.toString());
			read = -1;
		}

		return read;
	}

	private static void throwException(String message) {
		ThumbnailCache.<RuntimeException>sneakyThrow(new Exception(message));
	}

	private static final int readUnsignedByte(InputStream in) {
		int read = -1;

		try {
			read = in.read();
		} catch (IOException ex) {
			throwException("readUnsignedByte() read error: " + ex.toString());
			read = -1;
		}

		return read;
	}

	private ExecutorService executor = Executors.newFixedThreadPool(4);
	/**
	 * Maps a source URL to a SoftReference<Bitmap>. The garbage collector may clear entries, so a
	 * hit can still yield null.
	 */
	HashMap bitmapCache = new HashMap();
	static String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/pqi/temp/AirDrive";
	private static String remoteRoot = "smb://" + RouterConnector.routerAddress + "/Air_Drive/usbfd/";

	private boolean ensureDirectory(String path) {
		File file = new File(path);
		return file.exists() || file.mkdirs();
	}

	/**
	 * Returns a bitmap at once from memory or the disk cache, and for a disk hit also calls
	 * callback synchronously. Otherwise it starts a background load and returns null.
	 */
	public Bitmap loadBitmap(String sourceFileUrl, int imageType, int imageWidth, int imageHeight, ImageLoadCallback callback) {
		Bitmap bitmap = null;

		if (bitmapCache.containsKey(sourceFileUrl)) {
			bitmap = ((SoftReference<Bitmap>) bitmapCache.get(sourceFileUrl)).get();
			if (bitmap != null)
				return bitmap;
		}

		ImageLoadHandler imageLoaderHandler = new ImageLoadHandler(this, callback, sourceFileUrl);

		ensureDirectory(cacheDir);

		final String path = sourceFileUrl.replace(remoteRoot, "/");
		ensureDirectory(cacheDir + path.substring(0, path.lastIndexOf("/")));

		final File file;
		// %20 in the URL path becomes a space in the cache file name.
		if (imageType == 0)
			file = new File(cacheDir + path.replaceAll("%20", " ") + "_Thumbnail.tmp");
		else
			file = new File(cacheDir + path.replaceAll("%20", " ") + ".tmp");

		if (!file.exists() || file.length() == 0) {
			executor.submit(new BitmapLoadRunnable(this, sourceFileUrl, imageType, imageWidth, imageHeight, imageLoaderHandler));
		} else {
			if (imageType == 0)
				bitmap = loadFileBitmap(cacheDir + path.replaceAll("%20", " ") + "_Thumbnail.tmp");
			else
				bitmap = loadFileBitmap(cacheDir + path.replaceAll("%20", " ") + ".tmp");

			bitmapCache.put(sourceFileUrl, new SoftReference<Bitmap>(bitmap));
			callback.onBitmapReady(bitmap, sourceFileUrl);
		}

		return bitmap;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}

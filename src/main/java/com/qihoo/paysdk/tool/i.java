/*
 * Static helpers for a command-line tool: backslash-joined paths, choosing a supported SDK version
 * from a text list, pulling quoted values out of lines, running an external command and capturing
 * its output, reading line and key-value files, and checking class-name lists and MD5 strings. The
 * version list is read once into a static field. Both command methods go through runCommand, which
 * streams trimmed stdout lines into an optional dump file and list while stderr is drained on its
 * own thread.
 */
package com.qihoo.paysdk.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class i {

	/**
	 * Builds a temp directory path beside the file, named temp plus the current milliseconds;
	 * nothing is created.
	 */
	public static String a(File mFile) {
		return mFile.getParent() + "\\temp" + System.currentTimeMillis() + "\\";
	}
	
	/**
	 * Stays null until loaded, and is reset to null when the list was empty, so the file is read
	 * again on the next call.
	 */
	private static ArrayList supportVersions = null;

	public static String a(String sdkVersion, String sdkType) {
		if (sdkVersion == null || sdkVersion.length() <= 0)
			return null;
		// 读取支持列表
		if (supportVersions == null) {
			supportVersions = b(".\\data\\support_ver_list.txt");
		}
		ArrayList versionList = supportVersions;
		if (versionList.isEmpty())
			versionList = supportVersions = null;
		if (versionList == null) {
			System.out.println("读取.\\data\\support_ver_list.txt失败");
			return null;
		}
		// 找符合版本
		ArrayList candidateList = new ArrayList();
		for (Iterator it = versionList.iterator(); it.hasNext();) {
			String ver = (String) it.next();
			if (ver.startsWith(sdkVersion)) {
				candidateList.add(ver);
			}
		}
		if (candidateList.size() == 1) {
			return (String) candidateList.get(0);
		} else if (candidateList.size() > 1) {
			// 找与平台一致的版本
			for (Iterator it = candidateList.iterator(); it.hasNext();) {
				String ver = (String) it.next();
				if (ver.endsWith("(" + sdkType + ")")) {
					return ver;
				}
			}
		}
		return null;
	}

	/**
	 * Matches on the line's last quoted value, so the result is either labelVal itself or null.
	 */
	public static String a(ArrayList items,
			String labelName, String labelVal) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			String str = (String) it.next();
			if (str.contains(labelName)) {
				// 检查是不是要找的标签
				String val = quotedValue(str);
				if (val != null && val.equals(labelVal)) {
					// 取出值
					return quotedValue(str);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the text between the last two double quotes: name="x" val="abc" gives abc. Fewer
	 * than two quotes, or a first quote at index 0, gives null.
	 */
	private static String quotedValue(String str) {
		if (str != null && str.length() > 0) {
			int lidx = str.lastIndexOf('"');
			if (lidx > 1) {
				int lidx2 = str.lastIndexOf('"', lidx - 1);
				if (lidx2 > 0) {
					return str.substring(lidx2 + 1, lidx);
				}
			}
		}
		return null;
	}

	/**
	 * Each line is trimmed, appended to dumpFile when that is non-empty and added to ret when that
	 * is non-null; a dot printed per line shows progress.
	 */
	private static void runCommand(String cmdStr, String dumpFile,
			ArrayList ret) {
		Runtime rt = Runtime.getRuntime();
		FileWriter fw = null;
		InputStream is = null;
		try {
			Process ps = rt.exec(cmdStr);
			// 丢弃错误输出，免得管道写满后子进程阻塞
			final InputStream err = ps.getErrorStream();
			new Thread() {
				public void run() {
					try {
						err.transferTo(OutputStream.nullOutputStream());
					} catch (IOException e) {
					}
				}
			}.start();
			is = ps.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			if (dumpFile != null && dumpFile.length() > 0) {
				fw = new FileWriter(dumpFile, true);
			}
			String str = "";
			while ((str = br.readLine()) != null) {
				str = str.trim();
				System.out.print(".");
				if (fw != null) {
					fw.write(str);
					fw.write('\n');
				}
				if (ret != null) {
					ret.add(str);
				}
			}
			// Reached after stdout ends; IO and interrupt errors are printed and the method
			// returns normally.
			ps.waitFor();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("");
	}

	public static void b(String command, String dumpFile) {
		runCommand(command, dumpFile, null);
	}

	/**
	 * A non-null cacheDir also appends the output to cacheDir/Classes.txt, which is created first
	 * if absent.
	 */
	public static void a(String command, ArrayList cache,
			String cacheDir) {
		String cachePath = null;
		if (cacheDir != null) {
			// 缓存到文件
			File classCache = new File(cacheDir + File.separator
					+ "Classes.txt");
			try {
				if (!classCache.exists()) {
					classCache.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			cachePath = cacheDir + File.separator + "Classes.txt";
		}
		runCommand(command, cachePath, cache);
	}

	/**
	 * Never returns null; an unreadable file gives the lines read so far, possibly none.
	 */
	public static ArrayList b(String file) {
		ArrayList ret = new ArrayList(100);
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String str = "";
			while ((str = br.readLine()) != null) {
				str = str.trim();
				ret.add(str);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Each line must split on single spaces into exactly two parts: "a b" maps a to b, while "a b
	 * c" or a double space is skipped. Later keys overwrite earlier ones.
	 */
	public static Map c(String file) {
		Map ret = new HashMap<String, String>();
		if (!(new File(file).exists())) {
			return ret;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String str = "";
			while ((str = br.readLine()) != null) {
				String[] kv = str.split(" ");
				if (kv.length == 2) {
					ret.put(kv[0], kv[1]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Cuts at the first .apk, or else at .APK: foo.apk!x gives foo. No match, or a match at index
	 * 0, gives null.
	 */
	public static String d(String virusName) {
		int apkIdx = virusName.indexOf(".apk");
		if (apkIdx < 0) {
			apkIdx = virusName.indexOf(".APK");
		}
		if (apkIdx > 0) {
			return virusName.substring(0, apkIdx);
		}
		return null;
	}

	public static boolean a(ArrayList classList, String subStr) {
		if (classList == null) {
			return false;
		}
		for (Iterator it = classList.iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (name.contains(subStr)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Exact, case-sensitive match, unlike the substring search above.
	 */
	private static boolean containsName(ArrayList classList, String name) {
		if (classList == null) {
			return false;
		}
		for (Iterator it = classList.iterator(); it.hasNext();) {
			String cname = (String) it.next();
			if (cname.equals(name)) {
				return true;
			}
		}
		return false;
	}

	public static boolean b(ArrayList classList) {
		return containsName(classList, "CheckPushProvider");
	}

	public static boolean a(ArrayList classList) {
		return containsName(classList, "CheckAliPayDaiKou");
	}

	/**
	 * Makes the directory tree, then joins the parts with a backslash.
	 */
	public static String c(String dir, String file) {
		if (dir == null || dir.length() <= 0 || file.length() <= 0) {
			return null;
		}
		File dirFile = new File(dir);
		dirFile.mkdirs();
		return dir + "\\" + file;
	}
	
	/**
	 * Requires exactly 32 lowercase hex characters; uppercase A-F fails.
	 */
	public static boolean a(String md5) {
		if (md5 == null || md5.length() != 32) {
			return false;
		}
		char[] chars = md5.toCharArray();
		if (chars == null || chars.length != 32) {
			return false;
		}
		for (char c : chars) {
			if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f'))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Text made only of whitespace counts as non-empty.
	 */
	public static boolean a(CharSequence str) {
		return str == null || str.length() == 0;
	}
}

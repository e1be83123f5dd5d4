/*
 * Identifies files by their first bytes and by their path. readHeaderHex opens the file, reads up
 * to 20 bytes and turns them into a hex string through bytesToHex. getFileType then finds the
 * longest key of FILE_SIGNATURES that starts that string, and isImageByContent narrows that result
 * to six picture types. The remaining methods look only at the path text: its extension, whether
 * it contains a dot, and whether it lies under known picture, camera or theme folders.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileTypeUtils {
    /*
     * 字节数组转为大写十六进制字符串
     * */
    private static String bytesToHex(byte[] bArray){
        // Each byte becomes exactly two uppercase hex digits, so n bytes give a string of 2n
        // characters; a null or empty array gives null rather than an empty string.
        StringBuilder sBuilder = new StringBuilder();

        if(bArray == null || bArray.length <= 0){
            return null;
        }
        for (byte b : bArray) {
            // Masking with 0xFF drops the sign extension of negative bytes: byte -1 gives "ff"
            // rather than "ffffffff", and "FF" after upper-casing.
            String sTemp = Integer.toHexString(0xFF & b);
            sTemp = sTemp.toUpperCase();
            // Values below 16 yield one digit and get a leading zero, e.g. 10 becomes "a", then
            // "A", then "0A".
            if (sTemp.length() < 2) {
                sBuilder.append(0);
            }
            sBuilder.append(sTemp);
        }
        return sBuilder.toString();
    }
    public static String readHeaderHex(String filepath) {
        String fileType = "";
        FileInputStream fis = null;
        try {
            // If the file cannot be opened or read, the exception is swallowed and the method
            // returns the empty string, which no signature key prefixes.
            fis = new FileInputStream(filepath);
            byte[] b = new byte[20];
            // Bytes past the end of a file shorter than 20 bytes stay zero in the buffer, so a
            // successful read still gives 40 characters, ending in 00 pairs.
            fis.read(b, 0, b.length);
            fileType = bytesToHex(b);
        } catch (Exception e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return fileType;
    }

    /**
     * Keys are hex prefixes in the same uppercase form that bytesToHex produces, each mapped to an
     * extension name; several keys may map to one name, as the two mpg entries do.
     */
    public static final HashMap<String, String> FILE_SIGNATURES = new HashMap<String, String>();
    static {
        FILE_SIGNATURES.put("FFD8FF", "jpg");//JPEG
        FILE_SIGNATURES.put("89504E47", "png");//PNG
        FILE_SIGNATURES.put("47494638", "gif");//GIF
        FILE_SIGNATURES.put("49492A00", "tif");//TIFF (tif)
        FILE_SIGNATURES.put("424D", "bmp");//BMP
        FILE_SIGNATURES.put("38425053", "psd");//	Adobe Photoshop(psd)
        // This key alone also fits other files that share the same first four bytes; getFileType
        // additionally checks bytes 8 to 11 before reporting webp.
        FILE_SIGNATURES.put("52494646", "webp");//WEBP
        FILE_SIGNATURES.put("41433130", "dwg");//CAD (dwg)
        FILE_SIGNATURES.put("7B5C727466", "rtf");//RTF
        FILE_SIGNATURES.put("3C3F786D6C", "xml");//XML
        FILE_SIGNATURES.put("68746D6C3E", "html");//HTML (html)
        FILE_SIGNATURES.put("44656C69766572792D646174653A", "eml");//邮件 (eml)
        FILE_SIGNATURES.put("D0CF11E0", "doc");//MS Word
        FILE_SIGNATURES.put("5374616E64617264204A", "mdb");//MS Access (mdb)
        FILE_SIGNATURES.put("252150532D41646F6265", "ps");
        FILE_SIGNATURES.put("255044462D312E", "pdf");//Adobe Acrobat (pdf)
        FILE_SIGNATURES.put("504B03040A00000000008", "docx");
        FILE_SIGNATURES.put("504B0304", "zip");//ZIP Archive (zip)
        FILE_SIGNATURES.put("52617221", "rar");
        FILE_SIGNATURES.put("57415645", "wav");//Wave (wav)
        FILE_SIGNATURES.put("41564920", "avi");
        FILE_SIGNATURES.put("2E524D46", "rm");//Real Audio (rm)
        FILE_SIGNATURES.put("000001BA", "mpg");
        FILE_SIGNATURES.put("000001B3", "mpg");
        FILE_SIGNATURES.put("6D6F6F76", "mov");//Quicktime (mov)
        FILE_SIGNATURES.put("3026B2758E66CF11", "asf");
        FILE_SIGNATURES.put("4D546864", "mid");
        FILE_SIGNATURES.put("1F8B08", "gz");//Gzip (gz)
    }

    public static String getFileType(String filepath) {
        String header = readHeaderHex(filepath);

        String type = "";
        int matchedLength = 0;
        // The longest key that prefixes the header sets type. The result is "" when no key matches.
        for (Map.Entry<String, String> entry : FILE_SIGNATURES.entrySet()) {
            // For webp entries the hex string must also hold 57454250 from index 16, which is byte
            // 8 of the file. Example: a header beginning 504B03040A00000000008 matches both the
            // 8-character zip key and the 21-character docx key, and docx wins.
            if(header.startsWith(entry.getKey()) && entry.getKey().length() > matchedLength
                    && (!"webp".equals(entry.getValue()) || header.startsWith("57454250", 16))) {
                type = entry.getValue();
                matchedLength = entry.getKey().length();
            }
        }
        return type;
    }
    public static boolean hasNoExtension(String filepath) {
        // Any dot anywhere in the path counts, so "/sdcard/a.b/photo" is reported as having an
        // extension.
        return filepath.indexOf(".") == -1;
    }
    public static boolean isImageFile(String filepath) {

        // Judges by the file name alone, ignoring case, so the result does not depend on the
        // file's bytes.
        return filepath.toLowerCase().endsWith(".png") || filepath.toLowerCase().endsWith(".jpg") ||
                filepath.toLowerCase().endsWith(".jpeg") || filepath.toLowerCase().endsWith(".gif") ||
                filepath.toLowerCase().endsWith(".svg") || filepath.toLowerCase().endsWith(".psd") ||
                filepath.toLowerCase().endsWith(".raw") || filepath.toLowerCase().endsWith(".webp") ||
                filepath.toLowerCase().endsWith(".bmp") || filepath.toLowerCase().endsWith(".tiff") ||
                filepath.toLowerCase().endsWith(".tga") || filepath.toLowerCase().endsWith(".wmf");
    }
    public static boolean isImageByContent(String filepath) {
        // Reads the file header on every call; an unreadable file yields an empty type and
        // therefore false.
        String type = getFileType(filepath);

        return "jpg".equals(type) || "png".equals(type) ||
                "gif".equals(type) || "tif".equals(type) ||
                "bmp".equals(type) || "webp".equals(type);
    }

    public static boolean isSystemPicturePath(String filepath) {
        // The substring tests run on the lowercased path, so any casing of those words matches,
        // while the storage prefixes are compared case-sensitively as written.
        return filepath.toLowerCase().contains("tencent") ||
                filepath.toLowerCase().contains("dcim") ||
                filepath.startsWith("/storage/emulated/0/moxiu/picture") ||
                filepath.startsWith("/storage/emulated/0/下载/i主题/静态壁纸") ||
                filepath.startsWith("/storage/emulated/0/MIUI") ||
                filepath.startsWith("/storage/emulated/0/Download/i Theme") ||
                filepath.startsWith("/storage/emulated/0/Pictures") ||
                filepath.startsWith("/storage/emulated/0/ColorOS/ThemeStore") ||
                filepath.startsWith("/storage/emulated/0/QQSecureDownload") ||
                filepath.toLowerCase().contains("screenshots") ||
                filepath.toLowerCase().contains("camera") ||
                filepath.toLowerCase().contains("截屏") ||
                filepath.toLowerCase().contains("相机");
    }
}

/*
 * Process-wide static paths; SelectActivity sets both from its launch intent.
 */
package com.valdelix.videoeditor;

public class Setting {
    /**
     * 输入文件夹路径
     */
    public static String FILE_PATH;
    /**
     *输出文件路径（默认为输入文件夹路径）
     */
    public static String OUTPUT_PATH;
}

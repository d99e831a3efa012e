package com.galrono.manager.model;

import java.io.Serializable;

/**
 * The window stays as two strings in the format noted; nothing here parses or checks it.
 */
public class Holiday implements Serializable {
    public String begin;	//	活动开始时间 格式 Y-m-d H:i:s
    public String end;		//	活动结束时间 格式 Y-m-d H:i:s

    @Override
    public String toString() {
        return "Holiday{" +
                "begin='" + begin + '\'' +
                ", end='" + end + '\'' +
                '}';
    }
}

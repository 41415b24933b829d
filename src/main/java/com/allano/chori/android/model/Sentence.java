package com.allano.chori.android.model;

import com.allano.chori.android.result.entity.Word;

import java.util.ArrayList;

public class Sentence {
    public int index; // 句子在原文中的索引
    public String content; // 句子内容
    public float total_score; // 整句得分

    public int beg_pos;// 句子起始位置
    public int end_pos;// 句子结束位置
    public int time_len;// 句子时长

    /**
     * Stored separately from words, so nothing keeps it equal to words.size().
     */
    public int word_count;// Words 字数

    public ArrayList<Word> words;
}

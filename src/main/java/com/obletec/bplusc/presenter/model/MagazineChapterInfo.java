/*
 * Mutable holder for one chapter's title, index, word count, page count and status. The setters
 * store values as given, with no range checks.
 */
package com.obletec.bplusc.presenter.model;

public class MagazineChapterInfo{
    private String title;                  //章节标题
    private int chapterIndex;              //章节序号
    private int wordCount;                 //本章节文件的字数
    private int pageCount;                 //本章节文件的页数
    /**
     * Starts at 1 for every new instance, while the other int fields start at 0.
     */
    private int status = 1;                //章节状态
    public String getTitle(){
        return title;
    }
    public void setTitle(String mTitle){
        title = mTitle;
    }
    public int getChapterIndex(){
        return chapterIndex;
    }
    public void setChapterIndex(int mChapterIndex){
        chapterIndex = mChapterIndex;
    }
    public int getWordCount(){
        return wordCount;
    }
    public void setWordCount(int mWordCount){
        wordCount = mWordCount;
    }
    public int getPageCount(){
        return pageCount;
    }
    public void setPageCount(int mPageCount){
        pageCount = mPageCount;
    }
    public int getStatus(){
        return status;
    }
    public void setStatus(int status){
        this.status = status;
    }
}

package com.obletec.bplusc.presenter.model;

/**
 * <p>Description: 推荐书籍信息类</p>
 */

public class recommendTran{
    /**
     * Recommended-book record. Price, chapter count and rating are kept as strings and never
     * parsed here.
     */
    private String recommendId;   //推荐语ID
    private String bookName;      //书名
    private String coverUrl;      //封面URL
    private String bookId;        //书籍id
    private String authorName;    //作者
    private String category;      //分类ID
    private String summary;       //推荐语
    private String price;         //价格
    private String chapterCount;  //章节数目
    private String rating;        //评分
    /**
     * @return the recommendId
     */
    public String getRecommendId(){
        return recommendId;
    }
    /**
     * @param recommendId
     *            the recommendId to set
     */
    public void setRecommendId(String recommendId){
        this.recommendId = recommendId;
    }
    /**
     * @param bookName
     *            the bookName to set
     */
    public void setBookName(String bookName){
        this.bookName = bookName;
    }
    /**
     * @param coverUrl
     *            the coverUrl to set
     */
    public void setCoverUrl(String coverUrl){
        this.coverUrl = coverUrl;
    }
    /**
     * @return the bookId
     */
    public String getBookId(){
        return bookId;
    }
    /**
     * @param bookId
     *            the bookId to set
     */
    public void setBookId(String bookId){
        this.bookId = bookId;
    }
    /**
     * @return the authorName
     */
    public String getAuthorName(){
        return authorName;
    }
    /**
     * @param authorName
     *            the authorName to set
     */
    public void setAuthorName(String authorName){
        this.authorName = authorName;
    }
    /**
     * @return the category
     */
    public String getCategory(){
        return category;
    }
    /**
     * @param category
     *            the category to set
     */
    public void setCategory(String category){
        this.category = category;
    }
    /**
     * @return the summary
     */
    public String getSummary(){
        return summary;
    }
    /**
     * @param summary
     *            the summary to set
     */
    public void setSummary(String summary){
        this.summary = summary;
    }
    /**
     * @return the price
     */
    public String getPrice(){
        return price;
    }
    /**
     * @param price
     *            the price to set
     */
    public void setPrice(String price){
        this.price = price;
    }
    /**
     * @return the chapterCount
     */
    public String getChapterCount(){
        return chapterCount;
    }
    /**
     * @param chapterCount
     *            the chapterCount to set
     */
    public void setChapterCount(String chapterCount){
        this.chapterCount = chapterCount;
    }
    /**
     * @return the rating
     */
    public String getRating(){
        return rating;
    }
    /**
     * @param rating
     *            the rating to set
     */
    public void setRating(String rating){
        this.rating = rating;
    }
}

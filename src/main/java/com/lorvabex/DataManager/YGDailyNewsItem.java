/*
 * Holds the details of a single daily news item as strings: id, detail text, big image, comment
 * count and share count. Each has a plain setter and getter and is null until set.
 */
package com.lorvabex.DataManager;

public class YGDailyNewsItem 
{
	private String id;
	private String detail;
	private String bigImage;
	private String commentCount;
	private String shareCount;
	private volatile boolean downloadStatus;
	public YGDailyNewsItem()
	{
		super();
		downloadStatus = false;
    }
	
	public boolean getDownloadStatus()
	{
		return this.downloadStatus;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getId()
	{
		return this.id;
	}
	public void setDetail(String detail)
	{
		this.detail = detail;
	}
	public String getDetail()
	{
		return this.detail;
	}
	public void setBigImage(String image)
	{
		this.bigImage = image;
	}
	public String getBigImage()
	{
		return this.bigImage;
	}
	public void setCommentCount(String commentCount)
	{
		this.commentCount = commentCount;
	}
	public String getCommentCount()
	{
		return this.commentCount;
    }
	public void setShareCount(String shareCount)
	{
		this.shareCount = shareCount;
	}
	public String getShareCount()
	{
		return this.shareCount;
	}
	
}

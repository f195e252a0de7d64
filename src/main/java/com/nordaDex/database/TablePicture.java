package com.nordaDex.database;

import java.util.Date;

/**
 * Row of the picture table: a photo file attached to a recorded campaign.
 */
public class TablePicture {
	/* Données enregistrées dans la table des photos */
	private String imagepath;
	private String comment;
	private Date date;
	private int campaign_ref;

	public TablePicture() {}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getCampaign_ref() {
		return campaign_ref;
	}

	public void setCampaign_ref(int campaign_ref) {
		this.campaign_ref = campaign_ref;
	}
}

/*
 * Records a reader's note over an offset range: an id, the excerpted digest, the note text and an
 * arbitrary attached object, all replaceable after construction.
 */
package com.neusoft.html.view.annotion;

public class BookNoteAnnotation implements Annotation {
    private String mNote;
    private String mDigest;
    private String mNoteId;
    private int mFromeIndex;
    private int mToIndex;
    private Object mRelatedData;
	public BookNoteAnnotation(String noteId, int fromIndex, int toIndex, String digest,
			String note) {
		mFromeIndex = fromIndex;
		mToIndex = toIndex;
		mDigest = digest;
		mNote = note;
		mNoteId = noteId;
	}
	
	/**
	 * Overwrites every field except the related data, which keeps its earlier value.
	 */
	public void set(String noteId, int fromIndex, int toIndex, String digest,
			String note) {
		mFromeIndex = fromIndex;
		mToIndex = toIndex;
		mDigest = digest;
		mNote = note;
		mNoteId = noteId;
	}
	
	public String getDigest() {
		return mDigest;
	}
	
	public String getNote() {
		return mNote;
	}
	
	public void setDigest(String digest) {
		mDigest = digest;
	}
	
	public void setNote(String note) {
		mNote = note;
	}
	
	/**
	 * Counts null as well as zero-length text as an empty note.
	 */
	public boolean isEmptyNote() {
	    return (mNote == null || mNote.length() <= 0);
	}

	@Override
	public int fromIndex() {
		return mFromeIndex;
	}

	@Override
	public int toIndex() {
		return mToIndex;
	}

    public void setNoteId(String noteId) {
        mNoteId = noteId;
    }

    public String getNoteId() {
        return mNoteId;
    }

    /**
     * Free slot for caller data; nothing in this class reads it.
     */
    public void setRelatedData(Object relatedData) {
        mRelatedData = relatedData;
    }

    public Object getRelatedData() {
        return mRelatedData;
    }
	
	
	
}

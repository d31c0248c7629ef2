/*
 * Holds only column-name constants for analysis video rows. It names no table and, unlike the
 * other tables here, does not implement BaseColumns.
 */
package app.db.scoring;

/**
 * Columns of a stored analysis video: its file, thumbnail, batch and upload state.
 */
public class VideoAnalysis {

    public static final String C_VIDEO_ID = "pk_videoID";
    public static final String C_VIDEO_DISPLAY_NAME = "videoDisplayName";
    public static final String C_VIDEO_FILE_NAME = "videoFileName";
    public static final String C_VIDEO_PATH = "videoPath";
    public static final String C_VIDEO_LENGTH = "videoLength";
    public static final String C_TEAM_NAME = "teamName";
    public static final String C_STATUS = "status";
    public static final String C_THUMB_PATH = "thumbPath";
    public static final String C_THUMB_FILE_NAME = "thumbFileName";
    public static final String C_BATCH_ID = "fk_batchID";
    public static final String C_CREATED_BY = "fk_createdBy";
    public static final String C_IS_UPLOADED = "isUploaded";
    public static final String C_IS_DELETED = "isDeleted";
    public static final String C_CREATED_DATE = "createdDate";
    /**
     * The constant drops the underscore the other names use, but the column is modifiedDate, as in
     * the other tables.
     */
    public static final String C_MODIFIEDDATE = "modifiedDate";
}

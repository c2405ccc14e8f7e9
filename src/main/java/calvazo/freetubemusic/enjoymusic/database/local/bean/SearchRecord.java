/*
 * A greenDAO entity that holds one search text, which is also its primary key, so both equality
 * and the hash follow that text.
 */
package calvazo.freetubemusic.enjoymusic.database.local.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search text; the text is the key, so the same search is stored once.
 */
@Entity
public class SearchRecord {
    @Id
    private String record;

    public SearchRecord(String record) {
        this.record = record;
    }

    public SearchRecord() {
    }

    public String getRecord() {
        return this.record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    /**
     * Two records are equal only when both texts are non-null and match, so a record with a null
     * text equals nothing.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SearchRecord && record != null && record.equals(((SearchRecord) o).record);
    }

    @Override
    public int hashCode() {
        return record == null ? 0 : record.hashCode();
    }
}

/*
 * Maps a root holding a list of Info entries, each describing a file by folder, category, URL,
 * date, name and size, with checks for completeness and same-file identity.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class ResourceLoadResult {
    @ElementList(inline = true, empty = false, required = false)
    public List<Info> infos;

    /**
     * The fixed serialVersionUID keeps stored instances readable while the fields stay unchanged.
     */
    public static class Info implements Serializable {
        private static final long serialVersionUID = 4933570901986190647L;

        @Element(required = false)
        public String folder;

        @Element(required = false)
        public String c_category;

        @Element(required = false)
        public String url;

        @Element(required = false)
        public String date;

        @Element(required = false)
        public String file_name;

        @Element(required = false)
        public long file_size;

        /**
         * Every string must be non-empty and file_size positive; a missing file_size element
         * leaves the primitive at 0, so such an entry is invalid.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(folder)
                    && !TextUtils.isEmpty(c_category)
                    && !TextUtils.isEmpty(url)
                    && !TextUtils.isEmpty(date)
                    && !TextUtils.isEmpty(file_name)
                    && file_size > 0;
        }

        /**
         * Compares only file_name, date and file_size, so entries differing just in url or folder
         * count as the same; this entry's file_name and date must be non-null, as isValid ensures.
         */
        public boolean isSame(Info info) {
            return (info != null
                    && file_name.equals(info.file_name)
                    && date.equals(info.date)
                    && file_size == info.file_size);
        }
    }
}

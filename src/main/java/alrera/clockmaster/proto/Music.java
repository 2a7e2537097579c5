package alrera.clockmaster.proto;

import java.io.Serializable;

/**
 * A local audio file offered as a ringtone. It is passed as an intent extra and saved with the
 * scanned list, and two Music with the same path are equal.
 */
public class Music implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String path;
    public boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Music)) {
            return false;
        }
        String otherPath = ((Music) o).path;
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}

package alrera.clockmaster.view.wheelview.common;

/**
 * One row of a SimpleWheelAdapter: an icon (drawable id) and a name.
 */
public class WheelData {
    private int id;
    private String name;

    public WheelData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

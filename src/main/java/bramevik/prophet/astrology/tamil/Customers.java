package bramevik.prophet.astrology.tamil;

/**
 * One saved birth record: a name, a time (General.GetDateStringBig form) and a place
 * ("NAME,LAT,LON,ZONE").
 */
public class Customers {
    private final String name, time, place;

    public Customers(String name, String time, String place) {
        this.name = name;
        this.time = time;
        this.place = place;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getPlace() {
        return place;
    }
}

/*
 * Mutable bean filled only through setters; until each setter runs, name and itemDescription stay
 * null and imageNumber stays 0, which ItemListBaseAdapter treats as out of range.
 */
package bramevik.prophet.astrology.tamil;

/**
 * One MainMenu row: name, description and the number of its icon (see ItemListBaseAdapter).
 */
public class ItemDetails {
    private String name, itemDescription;
    /**
     * Read as a 1-based index into the adapter's icon table, with no range check made here.
     */
    private int imageNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }
}

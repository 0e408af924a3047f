package Model.Language;

/**
 * Hält einen Text, den LocationTransform beim Sprachwechsel neu setzt.
 */
public class StringHolder {

    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

// Stand-in for Minecraft's chat text, which no registry here serves.
package net.minecraft.text;

public final class Text {
    private final String string;

    private Text(String string) {
        this.string = string;
    }

    public static Text literal(String string) {
        return new Text(string);
    }

    public String getString() {
        return string;
    }
}

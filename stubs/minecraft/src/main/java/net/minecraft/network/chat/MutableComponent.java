/*
 * Stand-in for Minecraft's mutable text component. Translatable text is looked up in the
 * en_us.json language files; its %s placeholders take the arguments in turn.
 */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public final class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) {
        return append(Component.literal(sibling));
    }

    /**
     * Replaces the whole style, whereas Minecraft merges the new style over the current one.
     */
    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    private String ownText() {
        if (text != null) {
            return text;
        }
        // Only plain %s is filled here, with missing arguments as empty text; Minecraft's
        // translatable text also reads %1$s and %%.
        String[] parts = Language.getOrDefault(key).split("%s", -1);
        StringBuilder out = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            Object arg = i - 1 < args.length ? args[i - 1] : "";
            out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg)).append(parts[i]);
        }
        return out.toString();
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(ownText());
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        return sink -> {
            String own = ownText();
            for (int i = 0; i < own.length(); i = own.offsetByCodePoints(i, 1)) {
                if (!sink.accept(i, style, own.codePointAt(i))) {
                    return false;
                }
            }
            for (Component sibling : siblings) {
                if (!sibling.getVisualOrderText().accept((i, s, cp) -> sink.accept(i, s.applyTo(style), cp))) {
                    return false;
                }
            }
            return true;
        };
    }
}

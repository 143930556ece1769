// Stand-in for Minecraft's Holder: a registered value with its id.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface Holder<T> {
    T value();

    final class Reference<T> implements Holder<T> {
        private final Identifier id;
        private final T value;

        /**
         * Minecraft's Reference has no public constructor; this one exists only in the stub.
         */
        public Reference(Identifier id, T value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        public String getRegisteredName() {
            return id.toString();
        }
    }
}

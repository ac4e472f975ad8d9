// Stand-in for the Iterable SDK's configuration (see IterableApi): only the members the app calls.
package com.iterable.iterableapi;

public class IterableConfig {
    final String pushIntegrationName;

    private IterableConfig(Builder builder) {
        pushIntegrationName = builder.pushIntegrationName;
    }

    public static class Builder {
        private String pushIntegrationName;

        public Builder setPushIntegrationName(String pushIntegrationName) {
            this.pushIntegrationName = pushIntegrationName;
            return this;
        }

        public IterableConfig build() {
            return new IterableConfig(this);
        }
    }
}

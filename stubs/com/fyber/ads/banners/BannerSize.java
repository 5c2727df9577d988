package com.fyber.ads.banners;

/** Stand-in for the ad SDK's banner size, in pixels, made by its builder. */
public class BannerSize {
    private final int width;
    private final int height;

    private BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private int width;
        private int height;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder withWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder withHeight(int height) {
            this.height = height;
            return this;
        }

        public BannerSize build() {
            return new BannerSize(width, height);
        }
    }
}

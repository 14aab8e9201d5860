/*
 * Holds the set of native ad parts that should respond to clicks, built through a fluent Builder
 * that adds InteractiveView values to a HashSet. build copies that set into a new InteractiveArea,
 * and the has methods answer membership questions against it; hasRatingView accepts either rating
 * part. All and AllBuilder start from every text, container and rating part but leave out
 * RootLayout and CustomView, which must be added explicitly. toString joins one decoded piece per
 * member in a fixed order.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import com.we.modoo.util.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public class InteractiveArea {
    /**
     * All clickable area.
     */
    public static InteractiveArea All(){
        return AllBuilder().build();
    }

    /**
     * Adds twelve parts. Calling addRootLayout or addCustomView on the returned builder before
     * build extends the set, and adding a part already included has no effect because the set
     * ignores duplicates.
     */
    public static Builder AllBuilder(){
        return Builder()
                .addTitle()
                .addSubTitle()
                .addBody()
                .addAdvertiser()
                .addCallToAction()
                .addIconLayout()
                .addMediaViewLayout()
                .addAdChoicesLayout()
                .addRatingBar()
                .addRatingTextView()
                .addPrice()
                .addStore();
    }

    public static Builder Builder(){
        return new Builder();
    }

    /**
     * Public and mutable, so code holding an area can still change it after build; the has methods
     * read it live.
     */
    public Set<InteractiveView> views;

    public boolean hasAdChoicesLayout(){
        return views.contains(InteractiveView.AdChoicesLayout);
    }

    public boolean hasAdvertiser(){
        return views.contains(InteractiveView.Advertiser);
    }

    public boolean hasBody(){
        return views.contains(InteractiveView.Body);
    }

    public boolean hasCallToAction(){
        return views.contains(InteractiveView.CallToAction);
    }

    public boolean hasCustomView(){
        return views.contains(InteractiveView.CustomView);
    }

    public boolean hasIconLayout(){
        return views.contains(InteractiveView.IconLayout);
    }

    public boolean hasMediaViewLayout(){
        return views.contains(InteractiveView.MediaViewLayout);
    }

    public boolean hasPrice(){
        return views.contains(InteractiveView.Price);
    }

    public boolean hasRatingBar(){
        return views.contains(InteractiveView.RatingBar);
    }

    public boolean hasRatingTextView(){
        return views.contains(InteractiveView.RatingTextView);
    }

    /**
     * True when either rating form is present; an area built with only addRatingTextView returns
     * true here while hasRatingBar returns false.
     */
    public boolean hasRatingView(){
        return hasRatingBar() || hasRatingTextView();
    }

    public boolean hasRootLayout(){
        return views.contains(InteractiveView.RootLayout);
    }

    public boolean hasStore(){
        return views.contains(InteractiveView.Store);
    }

    public boolean hasSubTitle(){
        return views.contains(InteractiveView.SubTitle);
    }

    public boolean hasTitle(){
        return views.contains(InteractiveView.Title);
    }

    @Override
    public String toString(){
        // The order of the checks fixes the order of the pieces in the result, and an area with no
        // views returns r without any concatenation.
        String r = "";
        if(hasTitle()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasSubTitle()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasBody()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasAdvertiser()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasCallToAction()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasIconLayout()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasMediaViewLayout()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasAdChoicesLayout()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasRatingBar()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasRatingTextView()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasPrice()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasStore()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasRootLayout()){
            r = r.concat(StringDecoder.decode(""));
        }
        if(hasCustomView()){
            r = r.concat(StringDecoder.decode(""));
        }

        return r;
    }

    private InteractiveArea(Builder builder){
        // Copies the builder's set, so adding to the builder after build, or building several
        // times, leaves areas already built unchanged.
        this.views = new HashSet<>(builder.views);
    }

    public static class Builder{
        /**
         * Public, so entries can also be put in directly; build copies whatever the set holds at
         * that moment.
         */
        public Set<InteractiveView> views;

        /**
         * Private, so builders come only from InteractiveArea.Builder() or AllBuilder().
         */
        private Builder(){
            views = new HashSet<>();
        }

        public Builder addAdChoicesLayout(){
            views.add(InteractiveView.AdChoicesLayout);
            return this;
        }

        public Builder addAdvertiser(){
            views.add(InteractiveView.Advertiser);
            return this;
        }

        public Builder addBody(){
            views.add(InteractiveView.Body);
            return this;
        }

        public Builder addCallToAction(){
            views.add(InteractiveView.CallToAction);
            return this;
        }

        public Builder addCustomView(){
            views.add(InteractiveView.CustomView);
            return this;
        }

        public Builder addIconLayout(){
            views.add(InteractiveView.IconLayout);
            return this;
        }

        public Builder addMediaViewLayout(){
            views.add(InteractiveView.MediaViewLayout);
            return this;
        }

        public Builder addPrice(){
            views.add(InteractiveView.Price);
            return this;
        }

        public Builder addRatingBar(){
            views.add(InteractiveView.RatingBar);
            return this;
        }

        public Builder addRatingTextView(){
            views.add(InteractiveView.RatingTextView);
            return this;
        }

        public Builder addRootLayout(){
            views.add(InteractiveView.RootLayout);
            return this;
        }

        public Builder addStore(){
            views.add(InteractiveView.Store);
            return this;
        }

        public Builder addSubTitle(){
            views.add(InteractiveView.SubTitle);
            return this;
        }

        public Builder addTitle(){
            views.add(InteractiveView.Title);
            return this;
        }

        /**
         * Each call makes a fresh area from the current set, and the builder stays usable for more
         * adds.
         */
        public InteractiveArea build(){
            return new InteractiveArea(this);
        }

    }

}

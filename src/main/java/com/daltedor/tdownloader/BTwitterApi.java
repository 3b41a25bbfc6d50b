/*
 * Fetches one tweet by numeric id through twitter4j using application-only OAuth2 and collects its
 * media: the https media URL of each extended media entity, each video variant whose content type
 * contains mp4, and the tweet text. getTweetId pulls the id from a tweet URL; twitter builds a
 * client, looks up the status and wraps the lists and text in one BMediaObjects added to
 * mediaentities. The lists and text are instance fields that are never cleared, so a second call
 * on the same object appends to the first results and returns a list with two entries.
 */
package com.daltedor.tdownloader;

import android.os.StrictMode;

import java.util.ArrayList;

import tutil.BRegex;

import twitter4j.ExtendedMediaEntity;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.OAuth2Token;
import twitter4j.conf.ConfigurationBuilder;

class BTwitterApi {
    private ArrayList<BMediaObjects> mediaentities;
    private ArrayList<String> imagelist;
    private ArrayList<String> videolist;
    private String text;
    private Twitter twitter;
    private OAuth2Token token;

    BTwitterApi() {
        videolist = new ArrayList<>();
        imagelist = new ArrayList<>();
        mediaentities = new ArrayList<>();
    }


    /**
     * URLs without twitter.com give "". The pattern's first group takes the text after "status/"
     * up to an optional query, so for .../status/123?s=20 the group is 123.
     */
    static String getTweetId(String tweetUrl) {
        String tweetId = "";
        if (tweetUrl.contains("twitter.com")) tweetId = BRegex.getBack(tweetUrl, "status\\/((.+?))(\\?.+?)?$");
        return tweetId;
    }

    ArrayList<BMediaObjects> twitter(String tweetId) {

        // Relaxes StrictMode for the calling thread so the blocking network calls below are not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
                    .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
                    .setApplicationOnlyAuthEnabled(true);
            try {
                // token is a field, so a failed request leaves any token from an earlier call in
                // place.
                token = new TwitterFactory(cb.build()).getInstance().getOAuth2Token();
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            // With a token, the client is built to send it as the bearer token.
            if (token != null) {
                ConfigurationBuilder cb2 = new ConfigurationBuilder();
                cb2.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
                        .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
                        .setOAuth2AccessToken(token.getAccessToken())
                        .setOAuth2TokenType(token.getTokenType())
                        .setApplicationOnlyAuthEnabled(true);
                twitter = new TwitterFactory(cb2.build()).getInstance();
            } else {
                ConfigurationBuilder cb2 = new ConfigurationBuilder();
                cb2.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
                        .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
                        .setApplicationOnlyAuthEnabled(true);
                // Without a token, a bare client is built and asked for a token; the result is not
                // kept here and its errors are only printed.
                twitter = new TwitterFactory(cb2.build()).getInstance();
                try {
                    try {
                        twitter.getOAuth2Token();
                    } catch (TwitterException e) {
                        e.printStackTrace();
                    }
                } catch (Exception ignored) {
                }
            }


        Status tweet;

        try {
            // A non-numeric id, such as the "" from getTweetId, throws NumberFormatException,
            // which this catch does not handle.
            tweet = twitter.showStatus(Long.parseLong(tweetId));
            if (tweet != null) {
                if (tweet.getText() != null) text = tweet.getText();
                for (ExtendedMediaEntity media : tweet.getExtendedMediaEntities()) {
                    if (media.getMediaURLHttps() != null) imagelist.add(media.getMediaURLHttps());
                    for (ExtendedMediaEntity.Variant variant : media.getVideoVariants()) {
                        // The type is lowercased before the check, so "video/MP4" is kept and
                        // "application/x-mpegURL" is skipped.
                        if (variant.getContentType().toLowerCase().contains("mp4")) {
                            videolist.add(variant.getUrl());
                        }
                    }
                }
            }
        } catch (TwitterException e) {
            e.printStackTrace();
        }
        // An entry is added even after a failed lookup, holding whatever the lists and text
        // contain, with text possibly null.
        mediaentities.add(new BMediaObjects(imagelist, videolist, text));
        return mediaentities;
    }
}

// Stand-in for Umeng's Facebook SDK (com.umeng.facebook.share.Sharer): the result of a share.
package com.umeng.facebook.share;

public interface Sharer {
    class Result {
        private final String mPostId;

        public Result(String postId) {
            mPostId = postId;
        }
    }
}

// Stand-in for Google Play services (not served by any registry): time spans and collections of a load.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int TIME_SPAN_ALL_TIME = 2;
    int COLLECTION_PUBLIC = 0;
    int COLLECTION_FRIENDS = 3;
}

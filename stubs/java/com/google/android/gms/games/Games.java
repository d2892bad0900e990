/* Stand-in for Google Play Games (see BaseGameActivity): unlock records and logs the achievement id. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games
{
    public static class Achievements
    {
        public static void unlock(GoogleApiClient client, String id) {
            Log.i("Games", "unlock " + id);
            client.unlockedAchievements.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}

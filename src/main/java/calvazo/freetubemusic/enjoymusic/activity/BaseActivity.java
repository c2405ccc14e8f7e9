/*
 * Empty AppCompatActivity base that the app's activities extend.
 */
package calvazo.freetubemusic.enjoymusic.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}

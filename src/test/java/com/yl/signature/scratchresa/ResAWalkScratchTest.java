package com.yl.signature.scratchresa;
import com.yl.cr.ShadowGifMovie;
import com.yl.signature.AppWalk;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifMovie.class)
public class ResAWalkScratchTest {
  @Test public void walk() throws Exception {
    AppWalk w = new AppWalk(new File("/tmp/resA_walk"), System.out);
    w.startServer();
    try { w.follow(AppWalk.launcherIntent(), 8000, 10); } finally { w.stopServer(); }
  }
}

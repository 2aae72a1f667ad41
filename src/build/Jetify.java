// Build helper (run by the pom with java's source launcher): rewrites AARs made for the old support library
// to AndroidX with the served jetifier-processor, each file in place. Usage: java Jetify.java FILE.aar...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

public class Jetify {
    /**
     * Every argument is one AAR path, handled one at a time; with no arguments the processor is
     * still built but nothing is rewritten.
     */
    public static void main(String[] args) throws Exception {
        // the default config; the other arguments are the processor's own defaults
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        for (String arg : args) {
            // The processor writes to a separate output file, so each AAR gets a sibling named
            // with .jetified appended, e.g. lib.aar gives lib.aar.jetified.
            File in = new File(arg), out = new File(arg + ".jetified");
            processor.transform2(Set.of(new FileMapping(in, out)), true, false);
            // The move runs only after transform2 returns; REPLACE_EXISTING lets the rewritten
            // copy take the original's name.
            Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}

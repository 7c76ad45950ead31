package example;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

/**
 * Starts the example web app of src/test/webapp in embedded Tomcat, on port 8080
 * unless the system property port names another.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("port", 8080)).getServer().await();
    }

    static Tomcat start(int port) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir("target/tomcat");
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context context = tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
        // Under exec:java the example's classes are not on the system class path.
        context.setParentClassLoader(Launcher.class.getClassLoader());
        tomcat.start();
        return tomcat;
    }

}

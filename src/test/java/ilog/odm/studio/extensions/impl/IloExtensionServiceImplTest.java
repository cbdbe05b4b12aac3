/*
 * Checks that the extension service turns an extension configuration into a list of instances for
 * each point. It drops each entry it cannot use and logs a warning on the desktop studio logger.
 * It accepts added or removed extensions only for points it knows, and it keeps working when the
 * points file cannot be read. A handler installed around each test records the first ten
 * characters of each message logged directly on that logger, so the tests compare warning codes
 * rather than full texts. The points come from a points.xml resource next to this class.
 */
package ilog.odm.studio.extensions.impl;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.config.extensions.IloExtensionConfiguration;
import ilog.odm.config.extensions.IloExtensionDefinition;
import ilog.odm.config.extensions.IloExtensionNode;
import ilog.odm.config.extensions.IloJavaExtensionDefinition;
import ilog.odm.studio.extensions.IloConfigurableExtension;
import ilog.odm.studio.extensions.IloExtension;
import ilog.odm.utils.IloLogger;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class IloExtensionServiceImplTest {

  public interface Greeter extends IloExtension {
  }

  public static class PlainGreeter implements Greeter {
  }

  public static class LoudGreeter implements Greeter {
  }

  public interface Painter extends IloExtension {
  }

  /**
   * Throws when the definition has no color property, which gives the service a configurable
   * extension whose configuration fails and must be skipped.
   */
  public static class ColorPainter implements Painter, IloConfigurableExtension {
    String color;

    public void readConfiguration(IloExtensionDefinition definition) {
      color = definition.getProperties().getProperty("color");
      if (color == null) {
        throw new IllegalStateException("no color");
      }
    }
  }

  /**
   * Warning codes captured by the handler, in logging order; each test instance starts with an
   * empty list.
   */
  private final List<String> logged = new ArrayList<String>();
  private final Logger studioLogger = IloLogger.getDesktopStudioLogger();
  private final Handler handler = new Handler() {
    public void publish(LogRecord record) {
      // Records logged on child loggers also reach this handler through the parent, so the name
      // check keeps only records from the studio logger itself.
      if (record.getLoggerName().equals(studioLogger.getName())) {
        // Keeps only the code prefix; a message shorter than ten characters would throw here.
        logged.add(record.getMessage().substring(0, 10));
      }
    }

    public void flush() {
    }

    public void close() {
    }
  };

  @BeforeEach
  public void listen() {
    studioLogger.addHandler(handler);
  }

  @AfterEach
  public void stopListening() {
    // Removing the handler stops later tests from writing into this instance's list.
    studioLogger.removeHandler(handler);
  }

  /**
   * Builds a node for the named point, adding the definitions in argument order.
   */
  private static IloExtensionNode node(String extensionClass, IloExtensionDefinition... definitions) {
    IloExtensionNode node = new IloExtensionNode(extensionClass);
    for (IloExtensionDefinition definition : definitions) {
      node.getExtensions().add(definition);
    }
    return node;
  }

  @Test
  public void readsConfigurationIntoPoints() {
    IloExtensionServiceImpl service = new IloExtensionServiceImpl(null, getClass().getResource("points.xml"));
    IloExtensionDefinition red = new IloExtensionDefinition();
    red.getProperties().setProperty("color", "red");
    IloExtensionConfiguration config = new IloExtensionConfiguration();
    // Of the three Greeter definitions, the one with a null class yields a PlainGreeter, the named
    // class yields a LoudGreeter, and the unknown class is dropped.
    config.getExtensionNodes().add(node(Greeter.class.getName(), new IloJavaExtensionDefinition(null),
        new IloJavaExtensionDefinition(LoudGreeter.class.getName()), new IloJavaExtensionDefinition("no.Such")));
    // The unknown point and the point type that is not an extension interface are each dropped as
    // whole nodes; the second Painter definition has no color, so its readConfiguration fails.
    config.getExtensionNodes().add(node("no.such.Point", new IloExtensionDefinition()));
    config.getExtensionNodes().add(node(Runnable.class.getName(), new IloExtensionDefinition()));
    config.getExtensionNodes().add(node(Painter.class.getName(), red, new IloExtensionDefinition()));
    service.readExtensionConfig(config);

    List<Greeter> greeters = service.getExtensions(Greeter.class);
    // Instances keep definition order: PlainGreeter first, then LoudGreeter.
    assertEquals(2, greeters.size());
    assertEquals(PlainGreeter.class, greeters.get(0).getClass());
    assertEquals(LoudGreeter.class, greeters.get(1).getClass());
    List<Painter> painters = service.getExtensions(Painter.class);
    assertEquals(1, painters.size());
    assertEquals("red", ((ColorPainter) painters.get(0)).color);
    // Four warnings are expected, matching the four rejected entries; one code occurs twice.
    assertEquals(List.of("CIVOC0073W", "CIVOC0075W", "CIVOC0074W", "CIVOC0073W"), logged);
  }

  @Test
  public void addAndRemoveNeedAPoint() {
    IloExtensionServiceImpl service = new IloExtensionServiceImpl(null, getClass().getResource("points.xml"));
    Greeter greeter = new LoudGreeter();
    service.addExtension(Greeter.class, greeter);
    assertEquals(List.of(greeter), service.getExtensions(Greeter.class));
    assertTrue(service.removeExtension(Greeter.class, greeter));
    assertTrue(service.getExtensions(Greeter.class).isEmpty());
    // Greeter is accepted while IloExtension is refused, so add and remove both require a point
    // the service knows.
    assertThrows(IllegalArgumentException.class, () -> service.addExtension(IloExtension.class, greeter));
    assertThrows(IllegalArgumentException.class, () -> service.removeExtension(IloExtension.class, greeter));
  }

  @Test
  public void unreadablePointsFileIsLoggedAndServiceStillWorks() throws Exception {
    // The constructor logs one warning for the missing file instead of throwing, and lookups
    // afterwards return empty lists.
    IloExtensionServiceImpl service = new IloExtensionServiceImpl(null, new URL("file:/no/such/points.xml"));
    assertEquals(List.of("CIVOC0076W"), logged);
    assertTrue(service.getExtensions(Greeter.class).isEmpty());
  }
}

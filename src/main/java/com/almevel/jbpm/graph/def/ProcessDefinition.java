/*
 * Turns a process archive into an in-memory graph and creates instances of it.
 * parseParZipInputStream reads every zip entry into memory and parses processdefinition.xml. It
 * registers the context, task-management and file module definitions, then builds the nodes in one
 * pass and wires transitions in a second. addNode and addDefinition point each node and module
 * definition back at this definition. The TaskMgmtDefinition must be registered before any node
 * reads its XML, because task nodes add their tasks to it.
 */
package com.almevel.jbpm.graph.def;

import com.almevel.jbpm.JbpmContext;
import com.almevel.jbpm.JbpmException;
import com.almevel.jbpm.context.def.ContextDefinition;
import com.almevel.jbpm.file.def.FileDefinition;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.node.Decision;
import com.almevel.jbpm.graph.node.EndState;
import com.almevel.jbpm.graph.node.Fork;
import com.almevel.jbpm.graph.node.Join;
import com.almevel.jbpm.graph.node.StartState;
import com.almevel.jbpm.graph.node.TaskNode;
import com.almevel.jbpm.module.def.ModuleDefinition;
import com.almevel.jbpm.svc.save.HibernateSaveOperation;
import com.almevel.jbpm.taskmgmt.def.TaskMgmtDefinition;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * A process graph. Once deployed (or loaded) it does not change.
 */
public class ProcessDefinition implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private String name;
  private int version;
  /**
   * Set by addNode whenever a StartState is added, so with several start-state elements the last
   * one wins; null means the archive had none.
   */
  private StartState startState;
  private final List<Node> nodes = new ArrayList<>();
  /**
   * Module definitions keyed by their class name, so adding a second definition of the same class
   * replaces the first; insertion order is kept.
   */
  private final Map<String, Object> definitions = new LinkedHashMap<>();

  /**
   * Reads a process archive: every entry goes into the FileDefinition and processdefinition.xml is
   * parsed by local element names, since its namespace is the product's own.
   */
  public static ProcessDefinition parseParZipInputStream(ZipInputStream zipInputStream) {
    try {
      Map<String, byte[]> entries = new LinkedHashMap<>();
      // readAllBytes reads only up to the end of the current entry; an entry name that repeats
      // keeps the bytes of the later entry.
      for (ZipEntry entry = zipInputStream.getNextEntry(); entry != null; entry = zipInputStream.getNextEntry()) {
        entries.put(entry.getName(), zipInputStream.readAllBytes());
      }
      byte[] xml = entries.get("processdefinition.xml");
      if (xml == null) {
        throw new JbpmException("the process archive has no processdefinition.xml");
      }
      SAXReader reader = new SAXReader();
      // With this feature set, XML containing a DOCTYPE declaration fails to parse and ends up as
      // the wrapped JbpmException below.
      reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Element root = reader.read(new ByteArrayInputStream(xml)).getRootElement();

      ProcessDefinition pd = new ProcessDefinition();
      pd.name = root.attributeValue("name");
      // The module definitions go in before any node is read, since TaskNode.read calls addTask,
      // which looks up the TaskMgmtDefinition.
      pd.addDefinition(new ContextDefinition());
      pd.addDefinition(new TaskMgmtDefinition());
      pd.addDefinition(new FileDefinition(entries));
      Map<Element, Node> elementNodes = new LinkedHashMap<>();
      Map<String, Node> nodesByName = new HashMap<>();
      for (Element element : root.elements()) {
        // Elements whose names newNode does not know return null and are skipped.
        Node node = newNode(element.getName());
        if (node != null) {
          // addNode comes before read so the node already knows its definition while it reads its
          // element.
          pd.addNode(node);
          node.read(element);
          elementNodes.put(element, node);
          // A repeated node name leaves the later node in this map, so transitions to that name
          // reach the later one.
          nodesByName.put(node.getName(), node);
        }
      }
      // Transitions are wired only after every node exists, so a transition may point to a node
      // declared further down the file.
      for (Map.Entry<Element, Node> entry : elementNodes.entrySet()) {
        for (Element transition : entry.getKey().elements("transition")) {
          Node to = nodesByName.get(transition.attributeValue("to"));
          if (to == null) {
            throw new JbpmException("transition from '" + entry.getValue().getName() + "' to unknown node '"
                + transition.attributeValue("to") + "'");
          }
          entry.getValue().addLeavingTransition(new Transition(transition.attributeValue("name"), to));
        }
      }
      if (pd.startState == null) {
        throw new JbpmException("process definition '" + pd.name + "' has no start-state");
      }
      return pd;
    } catch (JbpmException e) {
      throw e;
    } catch (Exception e) {
      throw new JbpmException("couldn't parse the process archive", e);
    }
  }

  /**
   * Maps a top-level element name to a fresh node of the matching type, or null for any other
   * element.
   */
  private static Node newNode(String elementName) {
    switch (elementName) {
      case "start-state": return new StartState();
      case "end-state": return new EndState();
      case "task-node": return new TaskNode();
      case "decision": return new Decision();
      case "fork": return new Fork();
      case "join": return new Join();
      case "node": return new Node();
      default: return null;
    }
  }

  public void addNode(Node node) {
    node.processDefinition = this;
    nodes.add(node);
    if (node instanceof StartState) {
      startState = (StartState) node;
    }
  }

  public void addDefinition(ModuleDefinition moduleDefinition) {
    moduleDefinition.setProcessDefinition(this);
    definitions.put(moduleDefinition.getClass().getName(), moduleDefinition);
  }

  /** A new instance with its root token on the start state, saved at once. */
  public ProcessInstance createProcessInstance() {
    // The instance places its root token on the start state; the save follows at once, so the
    // returned instance is already stored.
    ProcessInstance processInstance = new ProcessInstance(this);
    new HibernateSaveOperation().save(processInstance, new JbpmContext());
    return processInstance;
  }

  public TaskMgmtDefinition getTaskMgmtDefinition() {
    return (TaskMgmtDefinition) definitions.get(TaskMgmtDefinition.class.getName());
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  /**
   * Always false, whatever the archive contains.
   */
  public boolean isTerminationImplicit() {
    return false;
  }

  public StartState getStartState() {
    return startState;
  }

  public List<Node> getNodes() {
    return nodes;
  }

  public Map<String, Object> getDefinitions() {
    return definitions;
  }
}

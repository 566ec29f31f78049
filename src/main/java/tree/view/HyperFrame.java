/*
 * Shows a tree model as a hyperbolic graph in a Swing frame with menus, a toolbar, colour and edge
 * combo boxes, a status bar and a vertical bar of selection tools. setModel fits the model to the
 * frame, refills both combos, rebuilds the graph through the inner HyperViewPanel and swaps that
 * panel's GraphPanel into the data panel. HyperViewPanel turns clicks and right-button polygons on
 * the GraphPanel into model selections, hands them to the active selection tool, writes counts to
 * the status bar and notifies the model's observers. update answers such notifications by marking
 * the selection in the graph and centring on the first valid selected instance. Label, image,
 * frame and drawing options are pushed to the instances through setlabelType, setDrawFrame and
 * setDrawAs.
 */
package tree.view;

import graph.model.Connectivity;
import graph.model.Edge;

import hypergraph.graph.GraphSystemImpl;
import hypergraph.graphApi.Element;
import hypergraph.graphApi.Graph;
import hypergraph.graphApi.GraphSystem;
import hypergraph.graphApi.Node;
import hypergraph.visualnet.GraphLayout;
import hypergraph.visualnet.GraphLayoutModel;
import hypergraph.visualnet.GraphPanel;
import hypergraph.visualnet.NodeRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import labeledprojection.model.LabeledProjectionInstance;
import labeledprojection.util.ImageCollection;
import labeledprojection.util.ProjectionOpenDialog;

import matrix.AbstractMatrix;

import projection.model.Scalar;
import projection.util.ProjectionUtil;
import projection.util.filter.XMLFilter;
import projection.view.JExtendedComboBox;
import projection.view.selection.coordination.CoordinationSelectionFactory;

import tree.model.TreeConnectivity;
import tree.model.TreeInstance;
import tree.model.TreeModel;
import tree.model.xml.XMLTreeModelReaderComp;
import tree.model.xml.XMLTreeModelWriterComp;
import tree.view.interaction.TreeAbstractSelection;
import tree.view.interaction.TreeSelection;
import tree.view.interaction.TreeSplitSelection;
import tree.view.interaction.TreeViewContentSelection;

import visualizationbasics.coordination.AbstractCoordinator;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;
import visualizationbasics.util.OpenDialog;
import visualizationbasics.util.PropertiesManager;
import visualizationbasics.util.SaveDialog;
import visualizationbasics.util.filter.DATAFilter;
import visualizationbasics.util.filter.PNGFilter;
import visualizationbasics.util.filter.ZIPFilter;
import visualizationbasics.view.JFrameModelViewer;
import visualizationbasics.view.selection.AbstractSelection;

/**
 * HyperFrame is an implementation of a JFrameModelViewer which shows a tree
 * model as a hyperbolic graph.
 */

public class HyperFrame extends JFrameModelViewer {
    /** Constructor of the HyperFrame. */
    public HyperFrame(TreeModel model) {
        // Order matters here. The combo models must exist before initComponents builds the combos
        // on them. view must exist before initComponents wraps it in the scroll pane.
        // initComponents also creates the button group that addSelection needs.
        super();

        // DefaultComboBoxModels for the scalar combo-box attribute
        scalarComboModel = new DefaultComboBoxModel();

        // DefaultComboBoxModels for the edge combo-box attribute
        edgeComboModel = new DefaultComboBoxModel();

        // Configures the view component according to the specifics of
        // the current implementation
        view = new HyperViewPanel();

        // Initializes the extra components of the panels
        initComponents();

        // Sets the current model; setModel also puts its graph panel into the data panel
        setModel(model);

        // By default we include
        // the selection tool
        TreeSelection t = new TreeSelection(this);
        // Only this tool's button starts pressed and only this tool is set on the view. The two
        // tools added next start unselected, and the button group keeps at most one button
        // pressed.
        addSelection(t, true);
        view.setSelection(t);
        addSelection(new TreeViewContentSelection(this), false);   
        addSelection(new TreeSplitSelection(this), false);
    }

    /** Opens a HyperFrame on the tree file named by the first argument. */
    public static void main(String[] args) {
        // Exactly one argument, the tree file path, is accepted. Any other count prints the usage
        // and exits with status 1.
        if (args.length != 1) {
            System.err.println("Usage: HyperFrame <tree file>");
            System.exit(1);
        }
        // The file is read on the main thread before any window exists, so a read failure ends the
        // program with status 1 and no frame is shown.
        XMLTreeModelReaderComp reader = new XMLTreeModelReaderComp();
        reader.setFilename(args[0]);
        try {
            reader.execute();
        } catch (IOException ex) {
            System.err.println("Cannot read the tree file " + args[0] + ": " + ex.getMessage());
            System.exit(1);
        }
        // The frame is built and shown on the Swing event dispatch thread. The lambda can use
        // reader because it is effectively final.
        java.awt.EventQueue.invokeLater(() -> new HyperFrame(reader.output()).setVisible(true));
    }

    // Initializes more components
    private void initComponents() {

        // General Components
        selectionButtonGroup = new ButtonGroup();

        // Every component is created before any is configured, because later steps add components
        // to containers created here.
        toolBar = new javax.swing.JToolBar();
        openButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        separatorLabel2 = new javax.swing.JLabel();
        toolButton = new javax.swing.JButton();        
        separatorLabel5 = new javax.swing.JLabel();
        controlPanel = new javax.swing.JPanel();
        dataPanel = new javax.swing.JPanel();
        // The scroll pane wraps view, which is why the constructor creates view first. setModel
        // later clears this scroll pane from the data panel once a graph panel exists.
        scrollPanel = new JScrollPane(view);
        scalarPanel = new javax.swing.JPanel();
        colorLabel = new javax.swing.JLabel();
        scalarCombo = new JExtendedComboBox(scalarComboModel);
        edgeLabel = new javax.swing.JLabel();
        edgeCombo = new JExtendedComboBox(edgeComboModel);

        statusBar_jPanel = new javax.swing.JPanel();
        status_jLabel = new javax.swing.JLabel();
        toolbarPanel = new javax.swing.JPanel();
        fixedToolBar = new javax.swing.JToolBar();
        selectionToolBar = new javax.swing.JToolBar();
        menuBar = new javax.swing.JMenuBar();
        menuFile = new javax.swing.JMenu();
        fileOpen = new javax.swing.JMenuItem();
        fileSave = new javax.swing.JMenuItem();
        separator1 = new javax.swing.JSeparator();
        exportMenu = new javax.swing.JMenu();
        fileExportToPng = new javax.swing.JMenuItem();
        fileExportToProjection = new javax.swing.JMenuItem();        
        menuEdit = new javax.swing.JMenu();
        editClean = new javax.swing.JMenuItem();
        editDelete = new javax.swing.JMenuItem();
        menuTool = new javax.swing.JMenu();
        toolOptions = new javax.swing.JMenuItem();

        // Closing this window ends the whole JVM, not just the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Toolbar icons are loaded as class-path resources by absolute path.
        openButton.setIcon(new ImageIcon(this.getClass().getResource(
                "/toolbarButtonGraphics/general/Open16.gif")));
        openButton.setToolTipText("Open an existing projection");
        openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });

        toolBar.add(openButton);

        saveButton.setIcon(new ImageIcon(this.getClass().getResource(
                "/toolbarButtonGraphics/general/Save16.gif")));
        saveButton.setToolTipText("Save the current projection");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        toolBar.add(saveButton);

        separatorLabel2.setText("       ");
        toolBar.add(separatorLabel2);        

        toolButton.setIcon(new ImageIcon(this.getClass().getResource(
                "/toolbarButtonGraphics/general/Preferences16.gif")));
        toolButton.setToolTipText("Tool Preferences");
        // Minimum, maximum and preferred sizes are all 29 by 27, so the toolbar layout can neither
        // stretch nor shrink the button.
        toolButton.setMaximumSize(new Dimension(29, 27));
        toolButton.setMinimumSize(new Dimension(29, 27));
        toolButton.setPreferredSize(new Dimension(29, 27));
        toolButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toolButtonActionPerformed(evt);
            }
        });

        toolBar.add(toolButton);    
        separatorLabel5.setText("       ");
        toolBar.add(separatorLabel5);        

        getContentPane().add(toolBar, java.awt.BorderLayout.NORTH);

        controlPanel.setLayout(new java.awt.BorderLayout());

        dataPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        dataPanel.setLayout(new java.awt.BorderLayout());

        dataPanel.add(scrollPanel, java.awt.BorderLayout.CENTER);

        scalarPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        colorLabel.setText("Color");
        scalarPanel.add(colorLabel);

        scalarCombo.setMaximumSize(new Dimension(85, 27));
        scalarCombo.setMinimumSize(new Dimension(85, 27));
        scalarCombo.setPreferredSize(new Dimension(85, 27));
        // Item changes go to scalarComboItemStateChanged, which recolours the tree through the
        // view.
        scalarCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                scalarComboItemStateChanged(evt);
            }
        });

        scalarPanel.add(scalarCombo);

        edgeLabel.setText("Edge");
        scalarPanel.add(edgeLabel);

        edgeCombo.setPreferredSize(new Dimension(85, 27));
        // Item changes go to edgeComboItemStateChanged, which stores the chosen connectivity on
        // the model through the view.
        edgeCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                edgeComboItemStateChanged(evt);
            }
        });

        scalarPanel.add(edgeCombo);

        // The colour and edge controls sit above the scroll pane. setModel adds them again with
        // PAGE_START after it clears the panel.
        dataPanel.add(scalarPanel, java.awt.BorderLayout.NORTH);

        controlPanel.add(dataPanel, java.awt.BorderLayout.CENTER);

        statusBar_jPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        statusBar_jPanel.setPreferredSize(new java.awt.Dimension(30, 30));

        status_jLabel.setText("                      ");
        statusBar_jPanel.add(status_jLabel);

        // The status bar holds status_jLabel, which changeStatus rewrites and paints at once.
        controlPanel.add(statusBar_jPanel, java.awt.BorderLayout.PAGE_END);

        // The 20-pixel vertical gap separates the fixed toolbar at the top from the selection
        // tools below it.
        toolbarPanel.setLayout(new java.awt.BorderLayout(0, 20));

        fixedToolBar.setOrientation(javax.swing.SwingConstants.VERTICAL);
        fixedToolBar.setRollover(true);

        toolbarPanel.add(fixedToolBar, java.awt.BorderLayout.NORTH);

        selectionToolBar.setOrientation(javax.swing.SwingConstants.VERTICAL);

        // addSelection appends one toggle button per selection tool to this vertical bar.
        toolbarPanel.add(selectionToolBar, java.awt.BorderLayout.CENTER);

        controlPanel.add(toolbarPanel, java.awt.BorderLayout.EAST);

        getContentPane().add(controlPanel, java.awt.BorderLayout.CENTER);

        menuFile.setMnemonic('F');
        menuFile.setText("File");

        fileOpen.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        fileOpen.setMnemonic('O');
        fileOpen.setText("Open Projection");
        fileOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileOpenActionPerformed(evt);
            }
        });

        menuFile.add(fileOpen);

        fileSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        fileSave.setMnemonic('S');
        fileSave.setText("Save Projection");
        fileSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileSaveActionPerformed(evt);
            }
        });

        menuFile.add(fileSave);
        menuFile.add(separator1);

        exportMenu.setText("Export");

        // Ctrl+Shift+P exports the image, while Ctrl+P alone opens the tool options. The two masks
        // are distinct bits, so adding them combines both modifiers.
        fileExportToPng.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK
                        + java.awt.event.InputEvent.SHIFT_MASK));
        fileExportToPng.setMnemonic('P');
        fileExportToPng.setText("Export PNG File");
        fileExportToPng.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileExportToPngActionPerformed(evt);
            }
        });

        exportMenu.add(fileExportToPng);

        // Ctrl+Shift+F saves the matrix that ProjectionUtil.modelToMatrix builds from the model
        // and the current colour scalar.
        fileExportToProjection
                .setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F,
                        java.awt.event.InputEvent.CTRL_MASK
                                + java.awt.event.InputEvent.SHIFT_MASK));
        fileExportToProjection.setMnemonic('J');
        fileExportToProjection.setText("Export 2D Points File");
        fileExportToProjection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileExportToProjectionActionPerformed(evt);
            }
        });

        exportMenu.add(fileExportToProjection);

        menuFile.add(exportMenu);
        menuBar.add(menuFile);

        menuEdit.setMnemonic('E');
        menuEdit.setText("Edit");

        editClean.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_M, java.awt.event.InputEvent.CTRL_MASK));
        editClean.setMnemonic('C');
        editClean.setText("Clean Projection");
        editClean.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editCleanActionPerformed(evt);
            }
        });

        menuEdit.add(editClean);

        // Delete, with no modifier, removes the selected instances through the view.
        editDelete.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE,
                0));
        editDelete.setMnemonic('D');
        editDelete.setText("Delete Points");
        editDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDeleteActionPerformed(evt);
            }
        });

        menuEdit.add(editDelete);

        menuBar.add(menuEdit);

        menuTool.setMnemonic('T');
        menuTool.setText("Tool");

        toolOptions.setAccelerator(javax.swing.KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        toolOptions.setText("Tool Options");
        toolOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toolOptionsActionPerformed(evt);
            }
        });

        menuTool.add(toolOptions);

        menuBar.add(menuTool);
        setJMenuBar(menuBar);
        // pack gives the frame the size that setModel, which the constructor calls next, scales to
        // fit the model.
        pack();
    }

    // MenuBar actions

    private void fileOpenActionPerformed(java.awt.event.ActionEvent evt) {
        // Reads the chosen XML file into a new tree model and hands it to setModel. Cancelling the
        // dialog leaves the current model in place.
        try {

            PropertiesManager spm = PropertiesManager
                    .getInstance("projection.properties");
            int result = OpenDialog.showOpenDialog(spm, new XMLFilter(), this);
            if (result == javax.swing.JFileChooser.APPROVE_OPTION) {
                String filename = OpenDialog.getFilename();

                XMLTreeModelReaderComp xmlcomp = new XMLTreeModelReaderComp();

                xmlcomp.setFilename(filename);
                // If this throws an IOException, setModel is never reached, so the previous model
                // and graph stay shown and the error is only logged.
                xmlcomp.execute();

                setModel(xmlcomp.output());
            }
        } catch (IOException ex) {
            Logger.getLogger(HyperFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void fileSaveActionPerformed(java.awt.event.ActionEvent evt) {
        // Without a model nothing happens. Otherwise the dialog suggests TreeModel.xml and the
        // writer receives the current model cast to TreeModel.
        if (model != null) {
            try {
                PropertiesManager spm = PropertiesManager
                        .getInstance("graph.properties");
                int result = SaveDialog.showSaveDialog(spm, new XMLFilter(), this, "TreeModel.xml");
                if (result == javax.swing.JFileChooser.APPROVE_OPTION) {
                    String filename = SaveDialog.getFilename();

                    XMLTreeModelWriterComp xmlComp = new XMLTreeModelWriterComp();

                    xmlComp.input((TreeModel) model);
                    xmlComp.setFilename(filename);
                    xmlComp.execute();
                }
            } catch (IOException ex) {
                // Save failures are logged and also shown in an error dialog, unlike open
                // failures, which are only logged.
                Logger.getLogger(HyperFrame.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Problems saving the file",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void fileExportToPngActionPerformed(java.awt.event.ActionEvent evt) {

        // The outer try covers getting the properties manager and showing the dialog, and its
        // failures are only logged. The inner try covers writing the image and also shows an error
        // dialog.
        try {

            PropertiesManager spm = PropertiesManager
                    .getInstance("graph.properties");
            int result = SaveDialog.showSaveDialog(spm, new PNGFilter(), this, "image.png");
            if (result == javax.swing.JFileChooser.APPROVE_OPTION) {

                String filename = SaveDialog.getFilename();

                try {
                    // The view paints the graph panel into an off-screen image at the model's size
                    // plus a margin and writes it as PNG.
                    view.saveToPngImageFile(filename);
                } catch (IOException e) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, e);
                    JOptionPane.showMessageDialog(this, e.getMessage(), "Problems saving the file",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(HyperFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void fileExportToProjectionActionPerformed(java.awt.event.ActionEvent evt) {

        // Does nothing without a model. Otherwise the dialog suggests projection.data.
        if (model != null) {
            try {
                PropertiesManager spm = PropertiesManager
                        .getInstance("graph.properties");
                int result = SaveDialog.showSaveDialog(spm, new DATAFilter(), this, "projection.data");
                if (result == javax.swing.JFileChooser.APPROVE_OPTION) {
                    String filename = SaveDialog.getFilename();
                    try {
                        // The matrix is built from the tree model and the scalar currently chosen
                        // in the colour combo, which is null when the combo is empty.
                        AbstractMatrix m = ProjectionUtil.modelToMatrix((TreeModel) model,
                                getCurrentScalar());
                        m.save(filename);
                    } catch (IOException e) {
                        Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, e);
                        JOptionPane.showMessageDialog(this, e.getMessage(), "Problems saving the file",
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            } catch (IOException ex) {
                Logger.getLogger(HyperFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Both edit actions delegate to the view, which changes the model's selection and notifies its
     * observers.
     */
    private void editCleanActionPerformed(java.awt.event.ActionEvent evt) {
        if (view != null) {
            view.cleanSelectedInstances();
        }
    }

    private void editDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        if (view != null) {
            view.removeSelectedInstances();
        }
    }

    /**
     * Opens the options window that HyperFrameOptions.getInstance returns for this frame. The
     * toolbar preferences button calls this same method.
     */
    protected void toolOptionsActionPerformed(java.awt.event.ActionEvent evt) {
        HyperFrameOptions.getInstance(this).display();
    }

    // Button panel actions
    protected void toolButtonActionPerformed(java.awt.event.ActionEvent evt) {
        toolOptionsActionPerformed(evt);
    }

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The toolbar open and save buttons behave exactly like the File menu items.
        fileSaveActionPerformed(evt);
    }

    private void openButtonActionPerformed(java.awt.event.ActionEvent evt) {
        fileOpenActionPerformed(evt);
    }

    // Specific actions
    private void scalarComboItemStateChanged(java.awt.event.ItemEvent evt) {
        // Changing the item fires a DESELECTED event for the old item and a SELECTED event for the
        // new one. Acting on only one of them recolours once per change, using the item the combo
        // now has selected.
        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            Scalar scalar = (Scalar) scalarCombo.getSelectedItem();
            if (scalar != null) {
                view.colorAs(scalar);
            }
        }
    }

    private void edgeComboItemStateChanged(java.awt.event.ItemEvent evt) {
        // Uses the same single-event handling as the colour combo. The chosen connectivity becomes
        // the model's selected connectivity through view.drawEdges.
        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            Connectivity conn = (Connectivity) edgeCombo.getSelectedItem();
            if (conn != null) {
                view.drawEdges(conn);
            }
        }
    }

    // Other actions

    @Override
    public void setModel(AbstractModel model) {
        // Anything that is not a TreeModel, null included, is ignored, and the frame keeps its
        // current model.
        if (model instanceof TreeModel && model != null) {
            Dimension size = getSize();
            // Compound assignment truncates back to int. An 800 by 601 frame gives 760 by 450,
            // because 601 times 0.75 is 450.75.
            size.height *= 0.75f;
            size.width *= 0.95f;            
            ((TreeModel) model).fitToSize(size);
            super.setModel(model);
            Scalar scalar = ((TreeModel) model).getSelectedScalar();
            if (scalar != null) {
                updateScalars(scalar);
            } else {
                // With no selected scalar, the model's first scalar is used, so such a model needs
                // at least one scalar. The same holds below for connectivities.
                updateScalars(((TreeModel) model).getScalars().get(0));
            }

            Connectivity selectedCon = ((TreeModel) model).getSelectedConnectivity();
            if (selectedCon != null) {
                updateEdges(selectedCon);
            } else {
                updateEdges(((TreeModel) model).getConnectivities().get(0));
            }

            // Building the graph can fail and return false. Then no layout runs and no panel is
            // swapped, so the data panel keeps its previous content, although both combos were
            // already refilled above.
            if (view.drawHyperTree((TreeModel) model, 0.3) == true) {
                // Each layout of the new graph panel is run once, so node positions exist before
                // the panel is shown.
                ArrayList<GraphLayout> graphlayouts = view.graphPanel.getGraphLayout();
                if (graphlayouts != null) for (int i = 0; i < graphlayouts.size(); i++) {
                    graphlayouts.get(i).layout();
                }

                // Configures the data panel according to the specifics
                // of the current implementation
                dataPanel.removeAll();
                // graphPanel exists only once drawHyperTree has succeeded, which is why this is
                // here. removeAll drops the scroll pane and scalar panel that initComponents
                // placed, or the graph panel of the previous model. With no constraint the graph
                // panel goes to BorderLayout.CENTER.
                dataPanel.add(view.graphPanel);
                // The scalar panel is added again because removeAll took it out as well.
                dataPanel.add(scalarPanel, BorderLayout.PAGE_START);

                // Ensures the correctness of data panel
                dataPanel.revalidate();
                // revalidate lays the container out again around the new child, and repaint draws
                // the result.
                dataPanel.repaint();
            }
        }
    }

    /**
     * Add a given selection to this frame
     * 
     * @param selection the new selection
     * @param state If is this the current selection
     */
    public void addSelection(final AbstractSelection selection, boolean state) {
        // Null selections are ignored. Each tool gets one toggle button in the shared button
        // group, so pressing one button releases the others.
        if (selection != null) {
            final JToggleButton button = new JToggleButton();
            selectionButtonGroup.add(button);

            // Add the selection properties to the button
            button.setIcon(selection.getIcon());
            button.setSelected(false);
            button.setToolTipText(selection.toString());

            // Pressing the button makes this tool the view's current selection, which the mouse
            // handlers then call.
            button.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    if (view != null) {
                        view.setSelection(selection);
                    }
                }
            });

            // setSelected only marks the button as pressed and fires no action event. The caller
            // must set the view's selection itself, as the constructor does for TreeSelection.
            button.setSelected(state);

            // Add the button to the selection tool bar
            selectionToolBar.add(button);
        }
    }

    /**
     * Remove a given selection from this frame
     * 
     * @param selection the selection to be removed
     */
    public void removeSelection(AbstractSelection selection) {
        // Buttons are matched by icon equality, not by selection object, so every button whose
        // icon equals this selection's icon is removed.
        if (selection != null) {
            Enumeration buttons = selectionButtonGroup.getElements();
            while (buttons.hasMoreElements()) {
                JToggleButton j = (JToggleButton) buttons.nextElement();
                if (j.getIcon().equals(selection.getIcon())) {
                    selectionButtonGroup.remove(j);
                    selectionToolBar.remove(j);
                }
            }
            // Revalidating and repainting makes the removed buttons disappear at once.
            selectionToolBar.revalidate();
            selectionToolBar.repaint();
        }
    }

    /**
     * Activate a specific selection from this frame
     * 
     * @param selection the selection to be activated
     */
    public void setSelection(AbstractSelection selection) {
        // Buttons are found by icon, as in removeSelection. doClick presses the button and runs
        // its action listener, which sets the view's selection.
        if (selection != null) {
            Enumeration buttons = selectionButtonGroup.getElements();
            while (buttons.hasMoreElements()) {
                JToggleButton j = (JToggleButton) buttons.nextElement();
                if (j.getIcon().equals(selection.getIcon())) {
                    j.doClick();
                }
            }
        }
    }

    /**
     * Update the scalar combo
     * 
     * @param scalar the current scalar to use
     */
    public void updateScalars(Scalar scalar) {
        // The combo is rebuilt from the model's scalars on every call, so a scalar added to the
        // model appears here only after the next call.
        scalarComboModel.removeAllElements();
        for (Scalar s : ((TreeModel) model).getScalars()) {
            scalarComboModel.addElement(s);
        }
        // A given scalar becomes both the combo item and the model's selected scalar. With null,
        // the combo only shows whatever scalar the model already has selected.
        if (scalar != null) {
            scalarCombo.setSelectedItem(scalar);
            ((TreeModel) model).setSelectedScalar(scalar);
        } else {
            scalarCombo.setSelectedItem(((TreeModel) model).getSelectedScalar());
        }
        // The model is marked changed before notifying, so its observers learn of the new choice.
        model.setChanged();
        model.notifyObservers();
    }

    /**
     * Update the connectivity combo
     * 
     * @param conn the current connectivity to use
     */
    public void updateEdges(Connectivity conn) {
        // Mirrors updateScalars for connectivities: refill from the model, select, then mark the
        // model changed and notify.
        edgeComboModel.removeAllElements();

        for (Connectivity c : ((TreeModel) model).getConnectivities()) {
            edgeComboModel.addElement(c);
        }
        if (conn != null) {
            edgeCombo.setSelectedItem(conn);
            ((TreeModel) model).setSelectedConnectivity(conn);
        } else {
            edgeCombo.setSelectedItem(((TreeModel) model).getSelectedConnectivity());
        }
        model.setChanged();
        model.notifyObservers();
    }

    /**
     * Returns the current scalar used
     * 
     * @return returns the current scalar
     */
    public Scalar getCurrentScalar() {
        // Reads the combo, not the model, so it returns null when the combo is empty.
        return (Scalar) scalarCombo.getSelectedItem();
    }

    /**
     * Returns the current type of edge used
     * 
     * @return returns the current connectivity
     */
    public Connectivity getCurrentConnectivity() {
        return (Connectivity) edgeCombo.getSelectedItem();
    }

    /**
     * Get the view panel of this frame
     * 
     * @return the view panel of this frame
     */
    public HyperViewPanel getView() {
        return view;
    }

    /**
     * Sets the drawing type of the labeled instances
     * 
     * @param d the new type of drawing
     */
    public void setDrawAs(int d) {

        // Only LabeledProjectionInstance instances take the new drawing type, and the others are
        // skipped. With no instances the view is only repainted.
        ArrayList<AbstractInstance> instances = getModel().getInstances();
        if (instances == null || instances.isEmpty()) {
            view.repaint();
            return;
        }
        for (int i = 0; i < instances.size(); i++) {
            if (instances.get(i) instanceof LabeledProjectionInstance) {
                ((LabeledProjectionInstance) instances.get(i)).setDrawAs(d);
            }
        }
        view.repaint();
    }

    public boolean isShowInstanceLabel() {
        return showinstancelabel;
    }

    /**
     * Runs when the observed object changes. It does nothing until both a model and the view
     * exist.
     */
    public void update(Observable o, Object arg) {
        if (model != null && view != null) {
            // Before drawHyperTree has succeeded there is no graph panel, so the view is only
            // repainted.
            if (view.graphPanel != null) {
                // With no valid selection there is nothing to centre; the drawing is refreshed.
                if (((TreeModel) model).getValidSelectedInstances() == null
                        || ((TreeModel) model).getValidSelectedInstances().isEmpty()) {
                    view.repaint();
                    return;
                }
                // The model's whole selection is copied into the hyperbolic graph, but only the
                // first valid selected instance is centred.
                view.graphPanel.getGraph().setSelectedInstances(model.getSelectedInstances());
                TreeInstance inst = (TreeInstance) ((TreeModel) model)
                        .getValidSelectedInstances().get(0);
                view.centerVertex(inst);
            } else {
                view.repaint();
            }
        }
    }

    /**
     * Add a coordinator to link more views of the same instances
     * 
     * @param coordinator the coordinator to link
     */
    @Override
    public void addCoordinator(AbstractCoordinator coordinator) {
        // Besides registering the coordinator, this adds an unselected selection tool for it to
        // the toolbar.
        super.addCoordinator(coordinator);
        addSelection(CoordinationSelectionFactory.getInstance(coordinator, this), false);
    }

    /**
     * Change the current status of this frame
     * 
     * @param status the new status
     */
    public void changeStatus(String status) {
        // The label is painted directly through its Graphics instead of waiting for a queued
        // repaint, so the text shows even while the event thread is busy.
        status_jLabel.setText(status);
        status_jLabel.update(status_jLabel.getGraphics());
        // The rectangle cleared is the bounds of the label's graphics configuration, and the label
        // is then painted again over it.
        Rectangle r = status_jLabel.getGraphicsConfiguration().getBounds();
        status_jLabel.getGraphics().clearRect(r.x, r.y, r.width, r.height);
        status_jLabel.update(status_jLabel.getGraphics());
    }

    /**
     * Only repaints the view, which in turn repaints the graph panel.
     */
    public void updateImage() {
        if (view != null) {
            view.repaint();
        }
    }

    public JPanel getToolbarPanel() {
        return toolbarPanel;
    }

    public void setToolbarPanel(JPanel toolbarPanel) {
        // Only the field is replaced. The panel that initComponents added to controlPanel stays in
        // the frame.
        this.toolbarPanel = toolbarPanel;
    }

    /**
     * Label and image display exclude each other. Turning one on turns the other off, in both
     * directions, and then the view is repainted.
     */
    public void setShowInstanceLabel(boolean showinstancelabel) {
        this.showinstancelabel = showinstancelabel;
        showinstanceImage = !showinstancelabel;
        view.repaint();
    }

    public void setShowInstanceImage(boolean showinstanceImage) {
        this.showinstanceImage = showinstanceImage;
        showinstancelabel = !showinstanceImage;
        view.repaint();
    }

    public boolean isShowInstanceImage() {
        return showinstanceImage;
    }

    void setDrawFrame(boolean selected) {
        // Only TreeInstance instances are updated. With no instances the view is only repainted.
        ArrayList<AbstractInstance> instances = getModel().getInstances();
        if (instances == null || instances.isEmpty()) {
            view.repaint();
            return;
        }
        for (int i = 0; i < instances.size(); i++) {
            if (instances.get(i) instanceof TreeInstance) {
                ((TreeInstance) instances.get(i)).setDrawFrame(selected);
            }
        }
        view.repaint();
    }

    /**
     * Returns the display mode actually in effect afterwards. That is the requested option unless
     * image mode cannot be set up. With no instances, the option is returned unchanged and nothing
     * is touched.
     */
    int setlabelType(int option) {

        ArrayList<AbstractInstance> instances = getModel().getInstances();
        if (instances == null || instances.isEmpty()) {
            return option;
        }

        switch (option) {
            // Plain mode: each tree instance hides both its label and its image, and both frame
            // flags go false, with no repaint.
            case text:
            {
                for (int i = 0; i < instances.size(); i++) {
                    if (instances.get(i) instanceof TreeInstance) {
                        ((TreeInstance) instances.get(i)).setShowLabel(false);
                        ((TreeInstance) instances.get(i)).setShowImage(false);
                        showinstancelabel = false;
                        showinstanceImage = false;

                    }
                }
                return option;
            }
            // setShowInstanceLabel runs once per tree instance and repaints the view each time.
            case label:
            {
                for (int i = 0; i < instances.size(); i++) {
                    if (instances.get(i) instanceof TreeInstance) {
                        ((TreeInstance) instances.get(i)).setShowLabel(true);
                        ((TreeInstance) instances.get(i)).setShowImage(false);
                        setShowInstanceLabel(true);
                    }
                }
                return option;
            }
            // Image mode needs an image collection that matches the model. Otherwise the user is
            // asked to choose a ZIP of images.
            case image:
            {
                // Maps the current flags to the same codes used by option.
                int oldIndex = text;
                // Example: with labels shown and images off, oldIndex is label, which is 1. That
                // value is what a cancelled or rejected image load returns.
                if (isShowInstanceLabel()) {
                    oldIndex = label;
                } else if (isShowInstanceImage()) {
                    oldIndex = image;
                }
                ImageCollection im = ((TreeModel) model).getImageCollection();
                // A collection is loaded when none is stored on the model or the stored one fails
                // checkImages.
                if (im == null || !ProjectionOpenDialog.checkImages(im, model)) {
                    try {
                        PropertiesManager spm = PropertiesManager
                                .getInstance("projection.properties");
                        im = ProjectionOpenDialog.openImages(spm, new ZIPFilter(), this);
                        if (im == null) {
                            // A null collection, such as one from a cancelled dialog, leaves every
                            // instance and flag as it was.
                            return oldIndex;
                        }
                        // Only a collection that passes checkImages is stored on the model and
                        // switches the frame to image mode. A mismatch shows an error and keeps
                        // the old mode.
                        if (ProjectionOpenDialog.checkImages(im, model) == true) {
                            ((TreeModel) model).setImageCollection(im);
                            setShowInstanceImage(true);

                        } else {
                            JOptionPane
                                    .showMessageDialog(
                                            this,
                                            "The image collection file do not correspond to the projected image collection!",
                                            "Error", JOptionPane.ERROR_MESSAGE,
                                            null);
                            return oldIndex;
                        }
                        for (int i = 0; i < instances.size(); i++) {
                            if (instances.get(i) instanceof TreeInstance) {
                                // Images are looked up by the instance's toString text and scaled
                                // to a square five times the instance size, so size 8 gives 40 by
                                // 40 pixels. Instances without an image keep their current flags.
                                Image image = im.getImage(instances.get(i).toString());
                                if (image != null) {
                                    ((TreeInstance) instances.get(i)).setImage(image
                                            .getScaledInstance(((TreeInstance) instances.get(i))
                                                    .getSize() * 5,
                                                    ((TreeInstance) instances.get(i)).getSize() * 5,
                                                    0));
                                    ((TreeInstance) instances.get(i)).setShowLabel(false);
                                    ((TreeInstance) instances.get(i)).setShowImage(true);
                                }
                            }
                        }
                        return option;
                    } catch (IOException ex) {
                        Logger.getLogger(HyperFrameOptions.class.getName()).log(Level.SEVERE, null, ex);
                        return oldIndex;
                    }
                } else {
                    // Reuses the stored collection. An IOException on any instance returns the old
                    // mode, but instances processed before it keep their new image and flags.
                    for (int i = 0; i < instances.size(); i++) {
                        if (instances.get(i) instanceof TreeInstance) {
                            try {
                                Image image = im.getImage(instances.get(i).toString());
                                if (image != null) {
                                    ((TreeInstance) instances.get(i)).setImage(image
                                            .getScaledInstance(((TreeInstance) instances.get(i))
                                                    .getSize() * 5,
                                                    ((TreeInstance) instances.get(i)).getSize() * 5,
                                                    0));
                                    ((TreeInstance) instances.get(i)).setShowLabel(false);
                                    ((TreeInstance) instances.get(i)).setShowImage(true);
                                }
                            } catch (IOException ex) {
                                Logger.getLogger(HyperFrameOptions.class.getName()).log(Level.SEVERE, null, ex);

                                return oldIndex;
                            }
                        }
                        // This call sits inside the loop, so it runs once per tree instance, each
                        // time setting the flags and repainting.
                        setShowInstanceImage(true);
                    }
                    return option;
                }

            }
            // Any other option value only repaints and is returned as given.
            default:
            {
                view.repaint();
                return option;
            }
        }
    }

    /**
     * The frame setting is read from the first instance only, and that instance must be a
     * TreeInstance. An empty or null list reads as false.
     */
    boolean isDrawFrame() {
        ArrayList<AbstractInstance> instances = getModel().getInstances();
        if (instances == null || instances.isEmpty()) {
            return false;
        }
        if (((TreeInstance) instances.get(0)).isDrawFrame()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The frame's view component. It owns the hyperbolic Graph built from the model and the
     * GraphPanel that draws it. It listens to mouse events on that panel and turns them into model
     * selections through the active selection tool.
     */
    public class HyperViewPanel extends javax.swing.JPanel implements MouseListener,
            MouseMotionListener {

        /**
         * Rebuilt from scratch by each drawHyperTree call, and null until the first call.
         */
        Graph hypergraph = null;
        /**
         * Null until drawHyperTree succeeds. setModel puts it into the frame's data panel, and
         * update reads it.
         */
        public GraphPanel graphPanel = null;
        /**
         * Set through the toolbar buttons. The mouse handlers cast it to TreeAbstractSelection.
         */
        AbstractSelection selection;

        /** Repaints the graph panel too, which draws the tree */
        @Override
        public void repaint() {
            // The null check covers calls made before any graph panel exists.
            super.repaint();
            if (graphPanel != null) {
                graphPanel.repaint();
            }
        }

        /** Paint component method */

        @Override
        public void paintComponent(Graphics g) {
        }

        /** Save to a png image method */

        public void saveToPngImageFile(String filename) throws IOException {

            try {
                // The image is 10 pixels wider and taller than the model size, so 500 by 400 gives
                // 510 by 410. The graph panel draws the tree; this panel is not on screen.
                Dimension size = ((TreeModel) model).getSize();

                // TYPE_INT_RGB has no alpha channel, so the PNG is opaque.
                BufferedImage buffer = new BufferedImage(size.width + 10, size.height + 10,
                        BufferedImage.TYPE_INT_RGB);

                // The graph panel takes the image's size while it draws the tree into it.
                Dimension shown = graphPanel.getSize();
                // The panel's on-screen size is saved first and restored after painting, so the
                // visible panel keeps its layout.
                graphPanel.setSize(buffer.getWidth(), buffer.getHeight());
                graphPanel.paint(buffer.getGraphics());
                graphPanel.setSize(shown);

                // An IOException from writing the file reaches the catch below.
                ImageIO.write(buffer, "png", new File(filename));

            } catch (IOException ex) {
                // Write failures are logged here and rethrown for the caller's message.
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                throw ex;
            }
        }

        /** Zoom in method */

        public void zoomIn() {
            // Each zoom-in scales the model by 1.1. zoomOut's 0.9091 is close to its inverse,
            // since 1.1 times 0.9091 is 1.00001, so one step each way returns almost to the start.
            if (model != null) {
                ((TreeModel) model).zoom(1.1f);
                Dimension size = ((TreeModel) model).getSize();
                // The panel is given twice the zoomed model size, so a 400 by 300 model makes it
                // 800 by 600.
                setPreferredSize(new Dimension(size.width * 2, size.height * 2));
                setSize(new Dimension(size.width * 2, size.height * 2));
                model.notifyObservers();
            }
        }

        /** Zoom out method */
        public void zoomOut() {
            if (model != null) {
                ((TreeModel) model).zoom(0.9091f);
                Dimension size = ((TreeModel) model).getSize();
                setPreferredSize(new Dimension(size.width * 2, size.height * 2));
                setSize(new Dimension(size.width * 2, size.height * 2));
                model.notifyObservers();
            }
        }

        /** Remove selected instances method */
        public void removeSelectedInstances() {
            // Both selection edits act on the model's selection and then notify its observers.
            // Without a model they do nothing.
            if (model != null) {

                model.removeSelectedInstances();
                model.notifyObservers();
            }
        }

        /** Colors the tree by the given scalar */
        public void colorAs(Scalar scalar) {
            // Nothing is drawn here: the choice is stored on the model and its observers are
            // notified.
            if (model != null) {

                ((TreeModel) model).setSelectedScalar(scalar);
                model.notifyObservers();
            }
        }

        /** Draw edge method */
        public void drawEdges(Connectivity conn) {
            if (model != null) {

                ((TreeModel) model).setSelectedConnectivity(conn);
                model.notifyObservers();
            }
        }

        /** Sets the current selection tool */
        public void setSelection(AbstractSelection selection) {
            // Only stored. The mouse handlers use it on the next click or polygon.
            this.selection = selection;
        }

        /** get hypergraph from the hypergraph instance */
        public Graph getHyperGraph() {
            return hypergraph;
        }

        /** Get the graph panel for the model, this includes node and such */
        public GraphPanel getGraphPanel() {
            return graphPanel;

        }

        /** Draw hyperTree method for the model */
        public boolean drawHyperTree(TreeModel model, double value) {

            // Each call builds a new graph with one node per model instance, then adds the edges
            // of the chosen connectivity.
            GraphSystem graphSystem = new GraphSystemImpl();
            hypergraph = graphSystem.createGraph();

            try {

                // Creates nodes
                for (int i = 0; i < model.getInstances().size(); i++) {
                    TreeInstance ti = (TreeInstance) model.getInstances().get(i);
                    Node m = hypergraph.createNode(ti, model);
                    m.setLabel(ti.getLabel());

                }
                // The connectivity selected on the model is preferred. Otherwise the one named by
                // the model's type is used.
                String type = model.getType();
                TreeConnectivity c = model.getSelectedConnectivity();
                if (c == null) c = (TreeConnectivity) model.getConnectivityByName(type);
                // A null model type returns false even when a connectivity is selected. A null
                // connectivity makes the edge loop throw, which the catch also turns into false.
                if (type == null) return false;

                // Creates edges
                for (Edge e : c.getEdges()) {

                    // Obtains source and target node
                    Node s = (Node) hypergraph.getElement(Integer.toString(e.getSource()));
                    // Nodes are found by the decimal string of the instance id that the edge
                    // refers to.
                    Node t = (Node) hypergraph.getElement(Integer.toString(e.getTarget()));

                    // Edges with an end that has no node are skipped rather than created.
                    if (hypergraph.nodeExist(Integer.toString(e.getSource()))
                            && hypergraph.nodeExist(Integer.toString(e.getTarget()))) {
                        hypergraph.createEdge(s, t);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Cannot initialize HyperTree");
                return false;
            }

            // The graph panel is replaced only after the graph was built without an exception.
            // value is passed to the GraphPanel constructor unchanged.
            graphPanel = new GraphPanel(hypergraph, value);

            // This view listens to the new panel, so clicks and drags on the drawn tree reach the
            // handlers below.
            graphPanel.addMouseListener(this);
            graphPanel.addMouseMotionListener(this);

            return true;
        }

        /** Get selected instance from a polygon for the model */
        public ArrayList<AbstractInstance> getSelectedInstance(final Polygon polygon) {
            // Returns an empty list when no graph exists yet.
            ArrayList<AbstractInstance> selected = new ArrayList<AbstractInstance>();
            if (hypergraph != null) {
                ArrayList<GraphLayout> layouts = graphPanel.getGraphLayout();
                if (layouts != null) for (int k = 0; k < layouts.size(); k++) {
                    GraphLayoutModel glm = layouts.get(k).getGraphLayoutModel();
                    // The graph and the layout model are both held while testing, so code
                    // synchronizing on either waits until the loop ends.
                    synchronized (hypergraph) {
                        synchronized (glm) {
                            // iterate over the nodes and keep those inside the polygon
                            NodeRenderer nr = graphPanel.getNodeRenderer();
                            Iterator i = hypergraph.getNodes().iterator();
                            while (i.hasNext()) {
                                Node n = (Node) i.next();

                                // The renderer is placed at the node's layout position and its
                                // component's origin is tested. A node counts as inside when that
                                // point lies in the polygon.
                                nr.configure(graphPanel, glm.getNodePosition(n), n);
                                Component c = nr.getComponent();
                                // With more than one layout, a node inside the polygon is added
                                // once per layout.
                                if (polygon.contains(c.getX(), c.getY())) {
                                    TreeInstance instance = hypergraph.getInstanceByNode(n);
                                    if (instance != null) selected.add(instance);
                                }
                            }
                        }
                    }
                }
            }

            return selected;

        }

        /** Centers the given vertex in the graph panel */
        public void centerVertex(TreeInstance v) {
            // Centres only valid instances whose id names an existing node, and only once a graph
            // panel exists. Otherwise it does nothing.
            if (v != null && v.isValid() && hypergraph != null
                    && hypergraph.nodeExist(Integer.toString(v.getId())) && graphPanel != null) {
                graphPanel.centerNode((Node) hypergraph.getElement(Integer.toString(v.getId())));
            }
        }

        /** Clean selected instances from the model */
        public void cleanSelectedInstances() {
            if (model != null) {
                model.cleanSelectedInstances();
                model.notifyObservers();
            }
        }

        /** Get the mouse clicking events and manipulate the nodes and instances drawn */
        public void mouseClicked(final MouseEvent e) {
            // Left clicks select, and right clicks clear the selection.
            if (e.getButton() == MouseEvent.BUTTON1) {
                Element element = null;
                // Check if the selection is a double-click to open the
                // selected instance
                TreeInstance instance = null;
                // AWT reports a double click as a click with count 1 followed by one with count 2.
                // The first click has therefore already selected the node, and the content tool
                // then receives the model's current selection.
                if (e.getClickCount() == 2) {
                    element = graphPanel.getElement(e.getPoint());
                    if (element != null && element.getElementType() == Element.NODE_ELEMENT) {
                        instance = ((Node) element).getInstance();
                        if (instance != null) {
                            // A new content-selection tool is created for each double click,
                            // rather than using the one registered in the toolbar.
                            TreeViewContentSelection tvcs = new TreeViewContentSelection(
                                    HyperFrame.this);
                            tvcs.selected(model.getSelectedInstances());
                        }
                    }
                } // Selection of a single point
                else if (e.getClickCount() == 1) {
                    if (model != null) {
                        element = graphPanel.getElement(e.getPoint());
                        if (element != null && element.getElementType() == Element.NODE_ELEMENT) {
                            instance = ((Node) element).getInstance();
                            // The status is reset to 0 first and raised to 1 when the node has an
                            // instance.
                            changeStatus("Number of Instances in Selection: 0");
                            if (instance != null) {
                                changeStatus("Number of Instances in Selection: 1");
                                model.setSelectedInstance(instance);
                                if (selection != null) {
                                    ((TreeAbstractSelection) selection).selected(model
                                            .getSelectedInstances());
                                }
                                if (model.getSelectedInstances() != null) {
                                    graphPanel.getGraph().setSelectedInstances(
                                            model.getSelectedInstances());
                                    graphPanel.repaint();
                                    // Example: 3 valid selected out of 40 valid instances gives
                                    // 7.5, shown as 3(7.5%). 1 of 3 gives 33.333..., shown as
                                    // 33.33, because the pattern keeps at most two decimals.
                                    float perc = 100
                                            * ((float) ((TreeModel) model)
                                                    .getValidSelectedInstances().size() / (float) ((TreeModel) model)
                                                    .getValidInstances().size());
                                    DecimalFormat df = new DecimalFormat("0.##");
                                    changeStatus("Number of Instances in Selection: "
                                            + ((TreeModel) model).getValidSelectedInstances().size()
                                            + "(" + df.format(perc) + "%)");
                                }
                                model.notifyObservers();
                            } else {
                                // A node without an instance passes the click coordinates to the
                                // selection tool instead.
                                if (selection != null) {
                                    ((TreeAbstractSelection) selection)
                                            .selected(e.getX(), e.getY());
                                    model.notifyObservers();
                                }
                            }
                        }

                    }
                }

            } else if (e.getButton() == MouseEvent.BUTTON3) {
                // Java reports a click only when the mouse did not move between press and release,
                // so a dragged polygon selection is not cleared here.
                cleanSelectedInstances();
                graphPanel.getGraph().setSelectedInstances(null);
                graphPanel.repaint();
                changeStatus("Number of Instances in Selection: 0");

            }
        }

        /** Get mouse press and create polygon selections */
        public void mousePressed(final MouseEvent e) {
            // A right press starts a fresh polygon at the cursor. mouseDragged extends it, and
            // mouseReleased uses it and then discards it.
            if (e.getButton() == MouseEvent.BUTTON3) {
                graphPanel.polygon = new Polygon();
                graphPanel.polygon.addPoint(e.getX(), e.getY());
            }
        }

        /** Get mouse release and complete polygon selections */
        public void mouseReleased(final MouseEvent e) {
            ArrayList<AbstractInstance> instances = null;

            if (e.getButton() == MouseEvent.BUTTON3) {
                // instances stays null when no polygon was started, and in that case the tool
                // receives null.
                if (graphPanel.polygon != null) instances = getSelectedInstance(graphPanel.polygon);

                if (selection != null) {
                    ((TreeAbstractSelection) selection).selected(instances);
                    // After the tool updates the model, the selection is mirrored into the graph
                    // and the first valid selected instance is centred. The status then shows the
                    // count and percentage, as for a single click.
                    if (model.getSelectedInstances() != null) {
                        graphPanel.getGraph().setSelectedInstances(model.getSelectedInstances());
                        graphPanel.repaint();
                        if (((TreeModel) model).getValidSelectedInstances() != null
                                && !((TreeModel) model).getValidSelectedInstances().isEmpty()) {
                            TreeInstance inst = (TreeInstance) ((TreeModel) model)
                                    .getValidSelectedInstances().get(0);
                            centerVertex(inst);
                        }
                        float perc = 100
                                * ((float) ((TreeModel) model).getValidSelectedInstances().size() / (float) ((TreeModel) model)
                                        .getValidInstances().size());
                        DecimalFormat df = new DecimalFormat("0.##");
                        changeStatus("Number of Instances in Selection: "
                                + ((TreeModel) model).getValidSelectedInstances().size() + "("
                                + df.format(perc) + "%)");
                    }
                    model.notifyObservers();
                }
                // Clearing the polygon stops later drags from adding points until the next right
                // press.
                graphPanel.polygon = null;
            }

        }

        /** Handle mouse entering events */
        public void mouseEntered(final MouseEvent e) {
        }

        /** Handle mouse exiting events */
        public void mouseExited(final MouseEvent e) {
        }

        /** Get the polygon to draw selection */
        public void mouseDragged(final MouseEvent e) {
            // Points are added only while a right-button polygon is open. The graph panel is
            // repainted on every drag.
            if (graphPanel.polygon != null) {
                graphPanel.polygon.addPoint(e.getX(), e.getY());
            }
            graphPanel.repaint();
        }

        /** Looks up the instance under the mouse and repaints the graph panel */
        public void mouseMoved(final MouseEvent e) {
            // Node names are parsed as integer ids, matching the id strings used to find nodes
            // elsewhere. A non-numeric name would throw NumberFormatException.
            Element element = graphPanel.getElement(e.getPoint());
            if (element != null && element.getElementType() == Element.NODE_ELEMENT) {
                ((TreeModel) model).getInstanceById(Integer.parseInt(((Node) element)
                        .getName()));
            }

            graphPanel.repaint();
        }
    }

    // GUI Components
    protected boolean showinstancelabel = true;
    /**
     * The setters keep at most one of the label and image flags true, and setlabelType's plain
     * mode sets both false.
     */
    protected boolean showinstanceImage = false;
    /**
     * Display-mode codes that setlabelType switches on and returns.
     */
    private static final int text = 0;
    private static final int label = 1;
    private static final int image = 2;

    /**
     * Created in the constructor before initComponents, which wraps it in scrollPanel.
     */
    protected HyperViewPanel view;
    protected JLabel colorLabel;
    private javax.swing.JPanel controlPanel;
    /**
     * Holds the scroll pane and scalar panel at first. After each successful setModel it holds the
     * graph panel and scalar panel.
     */
    protected javax.swing.JPanel dataPanel;
    protected javax.swing.JComboBox edgeCombo;
    protected javax.swing.JLabel edgeLabel;
    protected javax.swing.JMenuItem editClean;
    protected javax.swing.JMenuItem editDelete;
    protected javax.swing.JMenu exportMenu;

    protected javax.swing.JMenuItem fileExportToPng;
    protected javax.swing.JMenuItem fileExportToProjection;

    protected javax.swing.JMenuItem fileOpen;
    protected javax.swing.JMenuItem fileSave;
    protected javax.swing.JToolBar fixedToolBar;

    protected javax.swing.JMenuBar menuBar;
    protected javax.swing.JMenu menuEdit;
    protected javax.swing.JMenu menuFile;
    protected javax.swing.JMenu menuTool;
    protected javax.swing.JButton openButton;

    protected javax.swing.JButton saveButton;
    protected javax.swing.JComboBox scalarCombo;
    protected javax.swing.JPanel scalarPanel;
    protected javax.swing.JScrollPane scrollPanel;

    // Selection variables
    private ButtonGroup selectionButtonGroup;
    /**
     * Receives one toggle button per selection tool from addSelection, and removeSelection takes
     * buttons out again.
     */
    protected javax.swing.JToolBar selectionToolBar;

    private javax.swing.JSeparator separator1;
    private javax.swing.JLabel separatorLabel2;

    private javax.swing.JLabel separatorLabel5;

    // Other components
    protected javax.swing.JPanel statusBar_jPanel;
    /**
     * Rewritten and painted immediately by changeStatus.
     */
    protected javax.swing.JLabel status_jLabel;

    protected javax.swing.JToolBar toolBar;
    protected javax.swing.JButton toolButton;

    protected javax.swing.JMenuItem toolOptions;
    private javax.swing.JPanel toolbarPanel;

    // Combo-boxes models
    // DefaultComboBoxModels for the scalar combo-box attribute
    protected DefaultComboBoxModel scalarComboModel;
    // DefaultComboBoxModels for the edge combo-box attribute
    protected DefaultComboBoxModel edgeComboModel;

}

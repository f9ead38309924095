/*
 * Builds a Swing window that finds devices on the local network through the network class, lists
 * those that reply, and opens their setup, FTP, SMB, BT and WebDAV pages in a browser or the
 * platform's file handler. The constructor loads localized strings with InitOsd, lays out the
 * panels and runs a first three-round search before the frame is shown; after that,
 * actionPerformed runs searches and connects on worker threads. Each reply passes through setInfo,
 * which appends one entry to each of several parallel combo box lists, so one index names the same
 * device in all of them. Connecting first checks that the PC and the selected device share the
 * first three address parts; if they do not, the user can have the device move to a new address,
 * drawn at random or typed in, before its page is opened.
 */
package drarolin;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * One object listens to all of its own buttons and to ipbox, for both action and mouse events, and
 * tells the sources apart by identity.
 */
public class drarolin_2 extends frame implements ActionListener,MouseListener{
	private static final long serialVersionUID = 0;	
	/**
	 * Maps each key from the first column of the language resource to its text in the chosen
	 * language column. InitOsd fills it before any label is built, and a missing key yields null.
	 */
	private Map<String,String> OsdString  = new HashMap<String,String>(); 
	/**
	 * Port suffixes such as ":8080" that setInfo builds for the reply it is parsing and then
	 * copies into the matching port lists. An empty ftp suffix stands for port 21.
	 */
	private String https_port_s="",webdav_port_s="",ftp_port_s="",manage_port_s="";
	/**
	 * Reply bytes taken from net by setInfo. Offsets 4 to 7 hold the address, 8 to 39 the name and
	 * group, 56 to 63 the module, and 64 to 79 the ports it reads.
	 */
	private byte []buf;
	/**
	 * Dotted address of the last reply that setInfo parsed. The IP-change loops compare it with
	 * the address they asked the device to take.
	 */
	private String ip_s;	
	private JLabel bgImgLabel,loadingImg,tmp_loadingImg,state,line1Img;
	private JTextField name,group;
	/**
	 * Only ipbox is placed in a panel. The other boxes are kept as lists in step with ipbox, one
	 * entry per device, and are read by index.
	 */
	private JComboBox ipbox,namebox,groupbox,modulebox,https_portbox,webdav_portbox,ftp_portbox,manage_portbox;
	private JPanel bgImgPanel=new JPanel(),
					search_hostPanel=new JPanel(),searchPanel=new JPanel(),hostPanel=new JPanel(),
					ipPanel=new JPanel(),namePanel=new JPanel(),helpPanel=new JPanel(),
					groupPanel=new JPanel(),netappPanel=new JPanel(),setupPanel=new JPanel(),
					statePanel=new JPanel(),tmp_statePanel=new JPanel(),line1Panel=new JPanel(),
					bottomPanel=new JPanel(),
					versionPanel=new JPanel(),productPanel=new JPanel();
	private JButton jbtProductURL=new JButton("www.nas-vendor.example");
	/**
	 * net is replaced before each search, connect and address check. prevNet keeps the last net
	 * whose socket closeDS closed, so connectThread and ipUsed can tell whether the network
	 * changed.
	 */
	private network net=new network(),prevNet;
	private JButton 
					jbtEnterSmbLink=new MyButton("Enter"),
					jbtEnterFtpLink=new MyButton("Enter"),
					jbtEnterBtLink=new MyButton("Enter"),
					jbtEnterWebdavLink=new MyButton("Enter"),
					jbtSearch=new MyButton("Search"),jbtConnect=new MyButton("Setup"),
					jbtHelp=new MyButton("");
	/**
	 * Selects the service that connectThread opens: 0 setup page, 1 SMB, 2 FTP, 3 BT, 4 WebDAV.
	 * actionPerformed sets it just before starting the thread.
	 */
	private int iButton=0;
	/**
	 * Each button has a normal, a hover (select) and a pressed image, and the mouse handlers swap
	 * between them. getResource returns null when an image is missing from the classpath.
	 */
	private URL 
				bgImgURL=this.getClass().getResource("bg.png"),
				searchSelectImgURL=this.getClass().getResource("search_select.png"),
				searchPressImgURL=this.getClass().getResource("search_press.png"),
				searchImgURL=this.getClass().getResource("search.png"),
				setupSelectImgURL=this.getClass().getResource("setup_select.png"),
				setupPressImgURL=this.getClass().getResource("setup_press.png"),
				setupImgURL=this.getClass().getResource("setup.png"),
				helpSelectImgURL=this.getClass().getResource("help_select.png"),
				helpPressImgURL=this.getClass().getResource("help_press.png"),
				helpImgURL=this.getClass().getResource("help.png"),
				smbSelectImgURL=this.getClass().getResource("smb_select.png"),
				smbPressImgURL=this.getClass().getResource("smb_press.png"),
				smbImgURL=this.getClass().getResource("smb.png"),
				btSelectImgURL=this.getClass().getResource("bt_select.png"),
				btPressImgURL=this.getClass().getResource("bt_press.png"),
				btImgURL=this.getClass().getResource("bt.png"),
				ftpSelectImgURL=this.getClass().getResource("ftp_select.png"),
				ftpPressImgURL=this.getClass().getResource("ftp_press.png"),
				ftpImgURL=this.getClass().getResource("ftp.png"),
				webdavSelectImgURL=this.getClass().getResource("webdav_select.png"),
				webdavPressImgURL=this.getClass().getResource("webdav_press.png"),
				webdavImgURL=this.getClass().getResource("webdav.png"),
				lineImgURL=this.getClass().getResource("line.png"),
				loadingURL=this.getClass().getResource("loading.gif"),
				tmp_loadingURL=this.getClass().getResource("tmp_loading.png");	
	/**
	 * InitOsd may change this to "en", and it does so before the label widths below read it.
	 */
	private String osLang=System.getProperty("user.language");
	/**
	 * f replaces every default Swing font in the constructor and is set on most controls; f1 is
	 * the Setup button's font.
	 */
	private Font f=new Font("Monospaced",Font.PLAIN,13),
					f1=new Font("Monospaced",Font.BOLD,20),
					f2=new Font("Monospaced",Font.BOLD,16);
	
	/**
	 * Builds the window and runs the first search before returning, so main shows the frame only
	 * after up to three request rounds have finished.
	 */
	public drarolin_2()
	{
		// Must run first, because every label and button text below is read from OsdString.
		InitOsd();
		
		this.addMouseListener(this);
		
		// Replaces every font resource in the look-and-feel defaults with f, so components created
		// after this point default to it. The buttons made in field initializers get f through
		// setFont instead.
		FontUIResource fontRes = new FontUIResource(f);  
        Enumeration<Object> keys = UIManager.getDefaults().keys();  
        while (keys.hasMoreElements()) {  
            Object key = keys.nextElement();  
            Object value = UIManager.get(key);  
            if (value instanceof FontUIResource){     
                UIManager.put(key, fontRes);    
            }   
        }   

		// These boxes are created here because the search below and setInfo fill them in step with
		// ipbox.
		modulebox=new JComboBox();
		https_portbox=new JComboBox();
		webdav_portbox=new JComboBox();
		ftp_portbox=new JComboBox();
		manage_portbox=new JComboBox();
		
		//layout icon
		ImageIcon bgIcon=new ImageIcon(bgImgURL);
		// The label is sized to the image so that it can sit in the null-layout layered pane at
		// the end of the constructor.
		bgImgLabel=new JLabel(bgIcon);
		bgImgLabel.setBounds(0,0,bgIcon.getIconWidth(),bgIcon.getIconHeight());

		//content panel
		bgImgPanel=(JPanel)this.getContentPane();
		// The content pane is transparent so that the background image, placed below it in the
		// layered pane, shows through.
		bgImgPanel.setOpaque(false);
		// Panels stack from top to bottom in the order added: service buttons, help, search and
		// host details, divider line, setup, the two status panels, then the footer.
		bgImgPanel.setLayout(new BoxLayout(bgImgPanel,BoxLayout.Y_AXIS));
		bgImgPanel.add(netappPanel);
		bgImgPanel.add(helpPanel);
		bgImgPanel.add(search_hostPanel);
		bgImgPanel.add(line1Panel);
		bgImgPanel.add(setupPanel);
		bgImgPanel.add(statePanel);
		bgImgPanel.add(tmp_statePanel);
		bgImgPanel.add(bottomPanel);

		//netappPanel
		netappPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,8));
		netappPanel.setBackground(Color.white);
		netappPanel.setOpaque(false);

		// Each service button shows its localized label under its icon. The negative icon-text gap
		// pulls the text 4 px up into the image's lower edge.
		jbtEnterSmbLink.setText(OsdString.get("STRING_SMB_SERVICE"));
		jbtEnterSmbLink.setFont(f);
		jbtEnterSmbLink.setBorder(BorderFactory.createEmptyBorder());
		jbtEnterSmbLink.setContentAreaFilled(false);
		jbtEnterSmbLink.setIcon(new ImageIcon(smbImgURL));
		jbtEnterSmbLink.setPressedIcon((new ImageIcon(smbPressImgURL)));
		jbtEnterSmbLink.setVerticalTextPosition(SwingConstants.BOTTOM);
		jbtEnterSmbLink.setHorizontalTextPosition(SwingConstants.CENTER);
		jbtEnterSmbLink.setBackground(Color.white);
		jbtEnterSmbLink.setForeground(Color.white);
		jbtEnterSmbLink.setIconTextGap(-4);

		jbtEnterFtpLink.setText(OsdString.get("STRING_FTP_SERVICE"));
		jbtEnterFtpLink.setFont(f);
		jbtEnterFtpLink.setBorder(BorderFactory.createEmptyBorder());
		jbtEnterFtpLink.setContentAreaFilled(false);
		jbtEnterFtpLink.setIcon(new ImageIcon(ftpImgURL));
		jbtEnterFtpLink.setPressedIcon((new ImageIcon(ftpPressImgURL)));
		jbtEnterFtpLink.setVerticalTextPosition(SwingConstants.BOTTOM);
		jbtEnterFtpLink.setHorizontalTextPosition(SwingConstants.CENTER);
		jbtEnterFtpLink.setBackground(Color.white);
		jbtEnterFtpLink.setForeground(Color.white);
		jbtEnterFtpLink.setIconTextGap(-4);
		
		jbtEnterBtLink.setText(OsdString.get("STRING_BT_PT_SERVICE"));
		jbtEnterBtLink.setFont(f);
		jbtEnterBtLink.setBorder(BorderFactory.createEmptyBorder());
		jbtEnterBtLink.setContentAreaFilled(false);
		jbtEnterBtLink.setIcon(new ImageIcon(btImgURL));
		jbtEnterBtLink.setPressedIcon((new ImageIcon(btPressImgURL)));
		jbtEnterBtLink.setVerticalTextPosition(SwingConstants.BOTTOM);
		jbtEnterBtLink.setHorizontalTextPosition(SwingConstants.CENTER);		
		jbtEnterBtLink.setBackground(Color.white);
		jbtEnterBtLink.setForeground(Color.white);
		jbtEnterBtLink.setIconTextGap(-4);

		jbtEnterWebdavLink.setText(OsdString.get("STRING_WEBDAV_SERVICE"));
		jbtEnterWebdavLink.setFont(f);
		jbtEnterWebdavLink.setBorder(BorderFactory.createEmptyBorder());
		jbtEnterWebdavLink.setContentAreaFilled(false);
		jbtEnterWebdavLink.setIcon(new ImageIcon(webdavImgURL));
		jbtEnterWebdavLink.setPressedIcon((new ImageIcon(webdavPressImgURL)));
		jbtEnterWebdavLink.setVerticalTextPosition(SwingConstants.BOTTOM);
		jbtEnterWebdavLink.setHorizontalTextPosition(SwingConstants.CENTER);
		jbtEnterWebdavLink.setBackground(Color.white);
		jbtEnterWebdavLink.setForeground(Color.white);
		jbtEnterWebdavLink.setIconTextGap(-4);

		// Left to right the order is SMB, BT, FTP, WebDAV, which differs from the order in which
		// the buttons were configured above.
		netappPanel.add(jbtEnterSmbLink);
		netappPanel.add(jbtEnterBtLink);				
		netappPanel.add(jbtEnterFtpLink);
		netappPanel.add(jbtEnterWebdavLink);
													
		//helpPanel
		helpPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,10,1));
		helpPanel.setOpaque(false);

		jbtHelp.setFont(f);
		jbtHelp.setBorder(BorderFactory.createEmptyBorder());
		jbtHelp.setLayout(null);
		jbtHelp.setOpaque(false);
		jbtHelp.setContentAreaFilled(false);
		jbtHelp.setIcon(new ImageIcon(helpImgURL));
		jbtHelp.setPressedIcon(new ImageIcon(helpPressImgURL));

		helpPanel.add(jbtHelp);

		//search_hostPanel
		search_hostPanel.setLayout(new BoxLayout(search_hostPanel,BoxLayout.LINE_AXIS));
		search_hostPanel.setOpaque(false);

		//searchPanel
		searchPanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,12));
		searchPanel.setOpaque(false);

		jbtSearch.setText(OsdString.get("STRING_SEARCH"));
		jbtSearch.setFont(f);
		jbtSearch.setBorder(BorderFactory.createEmptyBorder());
		jbtSearch.setOpaque(false);
		jbtSearch.setVerticalTextPosition(SwingConstants.BOTTOM);
		jbtSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		jbtSearch.setContentAreaFilled(false);
		jbtSearch.setIcon(new ImageIcon(searchImgURL));
		jbtSearch.setPressedIcon((new ImageIcon(searchPressImgURL)));
		
		//hostPanel
		hostPanel.setLayout(new BoxLayout(hostPanel,BoxLayout.PAGE_AXIS));
		hostPanel.setOpaque(false);

		//ipbox
		ipbox=new JComboBox();
		ipbox.setPreferredSize(new Dimension(150,25));
		ipbox.setMaximumRowCount(6);
		ipbox.addItem("0.0.0.0");
		ipbox.setFont(f);
		
		//ipPanel
		ipPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,4));
		ipPanel.setOpaque(false);

		JLabel ipLabel=new JLabel(OsdString.get("STRING_IP"));//current language
		// Czech and German labels get fixed widths of 140 and 130 px, other languages 90 px. The
		// name and group labels below use the same rule, so the three rows line up.
		if(osLang.equals("cs"))//czech
			ipLabel.setPreferredSize(new Dimension(140,25));		
		else if(osLang.equals("de"))//germany
			ipLabel.setPreferredSize(new Dimension(130,25));
		else
			ipLabel.setPreferredSize(new Dimension(90,25));
		ipLabel.setFont(f);
		ipPanel.add(ipLabel);
		ipPanel.add(ipbox);
		
		//namePanel
		namePanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,4));
		namePanel.setOpaque(false);
		
		// namebox holds device names in step with ipbox. The visible name is the read-only text
		// field below, which is filled from namebox.
		namebox=new JComboBox();
		namebox.setPreferredSize(new Dimension(150,25));
		namebox.setFont(f);

		JLabel nameLabel=new JLabel(OsdString.get("STRING_HOSTNAME"));//current language
		if(osLang.equals("cs"))//czech
			nameLabel.setPreferredSize(new Dimension(140,25));		
		else if(osLang.equals("de"))//germany
			nameLabel.setPreferredSize(new Dimension(130,25));
		else
			nameLabel.setPreferredSize(new Dimension(90,25));
		nameLabel.setFont(f);
		// The field shows STRING_UNKNOWN until a search or a selection in ipbox sets it.
		name=new JTextField(OsdString.get("STRING_UNKNOWN"));	
		name.setPreferredSize(new Dimension(150,25));
		name.setEditable(false);
		name.setOpaque(false);
		name.setBorder(BorderFactory.createEmptyBorder());

		namePanel.add(nameLabel);
		namePanel.add(name);
		
		//groupPanel
		groupPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,4));
		groupPanel.setOpaque(false);
		
		groupbox=new JComboBox();
		groupbox.setPreferredSize(new Dimension(150,25));

		JLabel groupLabel=new JLabel(OsdString.get("STRING_GROUP"));//current language
		if(osLang.equals("cs"))//czech
			groupLabel.setPreferredSize(new Dimension(140,25));		
		else if(osLang.equals("de"))//germany
			groupLabel.setPreferredSize(new Dimension(130,25));
		else
			groupLabel.setPreferredSize(new Dimension(90,25));
		groupLabel.setFont(f);

		groupPanel.add(groupLabel);
		group=new JTextField(OsdString.get("STRING_UNKNOWN"));
		group.setOpaque(false);
		group.setFont(f);
		group.setPreferredSize(new Dimension(150,25));
		group.setEditable(false);
		group.setBorder(BorderFactory.createEmptyBorder());
		
		groupPanel.add(group);
		
		searchPanel.add(jbtSearch);
		
		hostPanel.add(ipPanel);
		hostPanel.add(namePanel);
		hostPanel.add(groupPanel);
		
		// The search button sits on the left and the IP, name and group rows stack on the right.
		search_hostPanel.add(searchPanel);
		search_hostPanel.add(hostPanel);
						
		//line
		line1Panel.setLayout(new FlowLayout(FlowLayout.CENTER,0,6));
		line1Panel.setOpaque(false);
		
		line1Img=new JLabel(new ImageIcon(lineImgURL));
		
		line1Panel.add(line1Img);
		
		//setupPanel
		setupPanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		setupPanel.setOpaque(false);

		jbtConnect.setText(OsdString.get("STRING_SETUP"));
		jbtConnect.setFont(f1);
		jbtConnect.setBackground(Color.black);
		jbtConnect.setForeground(Color.white);
		jbtConnect.setBorder(BorderFactory.createEmptyBorder());
		jbtConnect.setOpaque(false);
		jbtConnect.setVerticalTextPosition(SwingConstants.CENTER);
		jbtConnect.setHorizontalTextPosition(SwingConstants.CENTER);
		jbtConnect.setContentAreaFilled(false);
		jbtConnect.setIcon(new ImageIcon(setupImgURL));
		jbtConnect.setPressedIcon(new ImageIcon(setupPressImgURL));
		setupPanel.add(jbtConnect);
		
		//statePanel
		statePanel.setLayout(new FlowLayout(FlowLayout.LEFT,30,1));
		statePanel.setOpaque(false);
		// The loading animation and the status text are shown only while a worker thread runs.
		// Otherwise tmp_statePanel's still image takes their place.
		loadingImg=new JLabel(new ImageIcon(loadingURL));
		// Placeholder text; the show...State methods set the real status before statePanel is
		// shown.
		state=new JLabel("111");
		statePanel.add(loadingImg);
		statePanel.add(state);
		
		//tmp_statePanel
		tmp_statePanel.setLayout(new FlowLayout(FlowLayout.LEFT,30,1));
		tmp_statePanel.setOpaque(false);
		tmp_loadingImg=new JLabel(new ImageIcon(tmp_loadingURL));
		tmp_statePanel.add(tmp_loadingImg);
		
		// Exactly one of statePanel and tmp_statePanel is visible at a time, and the worker
		// threads swap them.
		statePanel.setVisible(false);
		tmp_statePanel.setVisible(true);

		//bottomPanel
		bottomPanel.setLayout(new BoxLayout(bottomPanel,BoxLayout.X_AXIS));
		bottomPanel.setOpaque(false);
		
		//versionPanel
		versionPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,1));
		versionPanel.setOpaque(false);
		JLabel versionLabel=new JLabel("ver:1.4");
		versionLabel.setFont(f);
		versionPanel.add(versionLabel);

		//productPanel
		productPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,10,1));
		productPanel.setOpaque(false);
		
		jbtProductURL.setBorder(BorderFactory.createEmptyBorder());
		jbtProductURL.setContentAreaFilled(false);
		jbtProductURL.setFont(f);
		jbtProductURL.setBackground(Color.white);    
		jbtProductURL.setForeground(new Color(3,125,201));    
        jbtProductURL.setVerticalTextPosition(SwingConstants.BOTTOM);
        productPanel.add(jbtProductURL);			
						
		bottomPanel.add(versionPanel);	
		bottomPanel.add(productPanel);	
										    
		// Every button and ipbox report to this one object. actionPerformed and the mouse handlers
		// pick the branch by event source.
		ipbox.addActionListener(this);
		ipbox.addMouseListener(this);
		jbtSearch.addActionListener(this);
		jbtSearch.addMouseListener(this); 
		jbtConnect.addActionListener(this);
		jbtConnect.addMouseListener(this);	
		jbtHelp.addActionListener(this);
		jbtHelp.addMouseListener(this);
		jbtEnterSmbLink.addActionListener(this);
		jbtEnterSmbLink.addMouseListener(this);
		jbtEnterFtpLink.addActionListener(this);
		jbtEnterFtpLink.addMouseListener(this);
		jbtEnterBtLink.addActionListener(this);
		jbtEnterBtLink.addMouseListener(this);
		jbtEnterWebdavLink.addActionListener(this);
		jbtEnterWebdavLink.addMouseListener(this);
		jbtProductURL.addActionListener(this);
		jbtProductURL.addMouseListener(this);

		
		/*** search nas ***/
		short i=0,j=0;
		while(i<3){
			try{
				// A false return ends the round without listening for replies. In the first round
				// it also resets the lists to the not-found entry and disables Setup and the
				// service buttons.
				if(!net.request()){//send request
					if(i==0){//cant find myself nas
						showInfo();
						jbtConnect.setEnabled(false);
						jbtEnterSmbLink.setEnabled(false);
						jbtEnterFtpLink.setEnabled(false);
						jbtEnterBtLink.setEnabled(false);
						jbtEnterWebdavLink.setEnabled(false);
					}
					i++;
					continue;
				}
			}
			catch (Exception ex){showWarningDialog("Runtime Error","Error");}

			// If request threw, a warning was shown and the round still reaches this point to
			// clear the lists and read replies.
			if(j==0){//clear the lists only once
				j++;

				ipbox.removeAllItems();
				namebox.removeAllItems();
				groupbox.removeAllItems();
				modulebox.removeAllItems();
				https_portbox.removeAllItems();
				webdav_portbox.removeAllItems();
				ftp_portbox.removeAllItems();
				manage_portbox.removeAllItems();
			}

			// Reads replies until getresponse returns false. setInfo adds each new address, and
			// the first entry's name and group are copied into the text fields.
			while(net.getresponse()){//receiver response
				setInfo("null");

				if(ipbox.getItemCount()!=0&&namebox.getItemCount()!=0&&groupbox.getItemCount()!=0){
					name.setText(namebox.getItemAt(0).toString());
					group.setText(groupbox.getItemAt(0).toString());
				}
			}
			i++;
			if(i==3){
				//success connect nas
				if(ipbox.getItemCount()!=0&&namebox.getItemCount()!=0&&groupbox.getItemCount()!=0){
					jbtConnect.setEnabled(true);																		
					jbtEnterSmbLink.setToolTipText("file://"+ipbox.getItemAt(0).toString());
					jbtEnterFtpLink.setToolTipText("ftp://"+ipbox.getItemAt(0).toString()+ftp_portbox.getItemAt(0).toString());
					// A module string equal to "1185" gets fixed ports 9091 and 8080. Any other
					// module uses the ports read from its reply.
					if(modulebox.getItemAt(0).toString().equals("1185")){
						jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+":9091/transmission/web/");
						jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+":8080/webdav/");
					}
					else{
						jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+https_portbox.getItemAt(0).toString()+"/bt.htm");									
						jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+webdav_portbox.getItemAt(0).toString()+"/webdav/");
					}
					jbtEnterSmbLink.setEnabled(true);
					jbtEnterFtpLink.setEnabled(true);
					jbtEnterBtLink.setEnabled(true);
					jbtEnterWebdavLink.setEnabled(true);									
				}
				else{//cant find myself nas
					showInfo();
					jbtConnect.setEnabled(false);
					jbtEnterSmbLink.setEnabled(false);
					jbtEnterFtpLink.setEnabled(false);
					jbtEnterBtLink.setEnabled(false);
					jbtEnterWebdavLink.setEnabled(false);
				}
			}
		}
		
		// The background label goes into the lowest layer so that every panel of the transparent
		// content pane is drawn above it.
		this.getLayeredPane().setLayout(null);
        this.getLayeredPane().add(bgImgLabel,new Integer(Integer.MIN_VALUE));
		
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	/**
	 * Encodes str with oldCharset and decodes those bytes with newCharset. A null input gives null
	 * back, and an unknown charset name throws UnsupportedEncodingException.
	 */
	private String changeCharset(String str, String oldCharset, String newCharset) throws UnsupportedEncodingException {
		if(str!=null){
	        byte[] bs = str.getBytes(oldCharset);
	        return new String(bs,newCharset);
		}
		return null;
	}
	
	/**
	 * Reads the tab-separated language resource. Its first line names one language per column,
	 * each following line is a key followed by its texts, and a line reading STRING_NULL ends the
	 * table. Any error is printed and leaves OsdString with whatever rows were read before it.
	 */
	private void InitOsd()
	{
		String line = null;
		String file_encoding=System.getProperty("file.encoding");
		String osd_file="nas.txt";
		InputStream OsdFile=null;
		InputStreamReader sr=null;
		BufferedReader br=null;
		int curr_lang=-1;
		int lang_en=-1;
		
		System.out.println("System Lang:"+osLang);
		System.out.println("System encoding:"+System.getProperty("file.encoding"));
		// For zh, a file encoding of MS950 or Big5 switches the text to English; any other
		// encoding loads nas_cn.txt instead of nas.txt.
		if(osLang.equals("zh")){
			if(file_encoding.equals("MS950")||file_encoding.equals("Big5")){
				//is traditional chinese
				osLang="en";
			}				
			else{
				//is simplified chinese
				osd_file="nas_cn.txt";
			}
		}
		
		
		System.out.println("System Lang:"+osLang);
		System.out.println("System region:"+System.getProperty("user.region"));
		System.out.println("System encoding:"+System.getProperty("file.encoding"));
		System.out.println("osd file:"+System.getProperty("file.encoding"));
		System.out.println(getClass().getResource(osd_file));

		try{			
			OsdFile = getClass().getResourceAsStream(osd_file);
			sr=new InputStreamReader(OsdFile);//fails if the file does not exist
			br=new BufferedReader(sr);
			
			line = br.readLine();
			if(line != null){//header line lists the languages
				// Picks the column whose header equals osLang, otherwise the one headed "en".
				// Example: with header cells KEY, en, de and osLang "de" it picks column 2; with
				// osLang "fr" it falls back to column 1. If neither header is present, the table
				// is rejected and nothing is loaded.
				String[] tmp_lang=line.split("\t");
				for(int i=0;i<tmp_lang.length;i++){
					if(tmp_lang[i].equals(osLang)){
						curr_lang=i;
						break;
					}
					else if(tmp_lang[i].equals("en"))					
						lang_en=i;
				}

				if(curr_lang==-1&&lang_en==-1){
					throw new Exception("Invalid OSD file");
				}
				if(curr_lang==-1){
					curr_lang=lang_en;//if system language is unknow,use english!
				}
			}
				
fetch_string:
			while((line = br.readLine()) != null){
				if(line.equals("STRING_NULL"))
					break fetch_string;
				// A row with fewer cells than the chosen column throws
				// ArrayIndexOutOfBoundsException, which the catch below prints and which ends
				// loading at that row.
				String[] tmp_str=line.split("\t");
				// Cells from nas.txt are turned back into bytes with file.encoding and decoded as
				// UTF-8. Cells from nas_cn.txt are kept as the reader decoded them.
				if(osd_file.equals("nas.txt")){
					OsdString.put(tmp_str[0],changeCharset(tmp_str[curr_lang],System.getProperty("file.encoding"),"UTF-8"));
				}					
				else{	
					OsdString.put(tmp_str[0],tmp_str[curr_lang]);
				}
			}
	    }
		catch(Exception ex){	
			System.out.println(ex);
		}
		finally{
			try{
				OsdFile.close();
				br.close();
				sr.close();
			}
			catch(IOException ex){
				System.out.println(ex);
			}				
		}
	}
						
	/**
	 * Opens a fixed 592 by 422 window, centered across and placed 100 px above the vertical
	 * center. Example: on a 1920 by 1080 screen the corner lands at 664, 229.
	 */
	public static void main(String args[])  
	{
		drarolin_2 drarolin=new drarolin_2();
		drarolin.setSize(592,422);
		drarolin.setLocation(drarolin.getToolkit().getScreenSize().width/2-drarolin.getWidth()/2,drarolin.getToolkit().getScreenSize().height/2-drarolin.getHeight()/2-100);
		drarolin.setResizable(false);
		drarolin.setVisible(true);
	}
	
	/**
	 * Each press builds three worker threads but starts only the one that fits the source. A
	 * Thread can start only once, so searchThread is started once on each path.
	 */
	public void actionPerformed(ActionEvent e)
	{				
		// Closes the current socket, binds a fresh network and repeats the constructor's
		// three-round search. At the end, ipbox and Search are enabled again and the still status
		// image returns.
		Thread searchThread=new Thread(new Runnable(){
		    public void run(){
			
		    	// The controls are disabled and the searching status is shown on a separate
		    	// thread, so the rounds below start without waiting for it.
		    	new Thread(new Runnable(){
			    	public void run(){
						ipbox.setEnabled(false);
						jbtSearch.setEnabled(false);
						jbtConnect.setEnabled(false);
						jbtEnterSmbLink.setEnabled(false);
						jbtEnterFtpLink.setEnabled(false);
						jbtEnterBtLink.setEnabled(false);
						jbtEnterWebdavLink.setEnabled(false);
						
						showSearchingState();				
						statePanel.setVisible(true);
						tmp_statePanel.setVisible(false);
			    	}
		    	}).start();

		     	// closeDS must run before the new network is made so that prevNet records the one
		     	// being replaced.
		     	closeDS();
		    	net=new network();
				short i=0,j=0;

				while(i<3){
					if(!net.request()){//send request
						if(i==0){
							showInfo();
							jbtConnect.setEnabled(false);
							jbtEnterSmbLink.setEnabled(false);
							jbtEnterFtpLink.setEnabled(false);
							jbtEnterBtLink.setEnabled(false);
						}
						i++;
						continue;
					}

					if(j==0){//clear the lists only once
						j++;

						ipbox.removeAllItems();
						namebox.removeAllItems();
						groupbox.removeAllItems();
						modulebox.removeAllItems();
						https_portbox.removeAllItems();
						webdav_portbox.removeAllItems();
						ftp_portbox.removeAllItems();
						manage_portbox.removeAllItems();
					}

					// Unlike the constructor, this loop refreshes the tooltips for the first
					// device after every reply, not only after the last round.
					while(net.getresponse()){//receiver response
						setInfo("null");

						if(ipbox.getItemCount()!=0&&namebox.getItemCount()!=0&&groupbox.getItemCount()!=0){
							name.setText(namebox.getItemAt(0).toString());
							group.setText(groupbox.getItemAt(0).toString());
							jbtEnterSmbLink.setToolTipText("file://"+ipbox.getItemAt(0).toString());
							jbtEnterFtpLink.setToolTipText("ftp://"+ipbox.getItemAt(0).toString()+ftp_portbox.getItemAt(0).toString());
							if(modulebox.getItemAt(0).toString().equals("1185")){
								jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+":9091/transmission/web/");
								jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+":8080/webdav/");
							}
							else{
								jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+https_portbox.getItemAt(0).toString()+"/bt.htm");									
								jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+webdav_portbox.getItemAt(0).toString()+"/webdav/");
							}											
						}
					}
					i++;
					if(i==3){
						if(ipbox.getItemCount()!=0&&namebox.getItemCount()!=0&&groupbox.getItemCount()!=0){
							jbtConnect.setEnabled(true);																		
							jbtEnterSmbLink.setToolTipText("file://"+ipbox.getItemAt(0).toString());
							jbtEnterFtpLink.setToolTipText("ftp://"+ipbox.getItemAt(0).toString()+ftp_portbox.getItemAt(0).toString());
							if(modulebox.getItemAt(0).toString().equals("1185")){
								jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+":9091/transmission/web/");
								jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+":8080/webdav/");
							}
							else{
								jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+https_portbox.getItemAt(0).toString()+"/bt.htm");									
								jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+webdav_portbox.getItemAt(0).toString()+"/webdav/");
							}
							jbtEnterSmbLink.setEnabled(true);
							jbtEnterFtpLink.setEnabled(true);
							jbtEnterBtLink.setEnabled(true);				
							jbtEnterWebdavLink.setEnabled(true);										
						}
						else{
							showInfo();
							jbtConnect.setEnabled(false);
							jbtEnterSmbLink.setEnabled(false);
							jbtEnterFtpLink.setEnabled(false);
							jbtEnterBtLink.setEnabled(false);
							jbtEnterWebdavLink.setEnabled(false);
						}
					}
				}
				
				// Reached after all three rounds whatever the outcome. Setup and the service
				// buttons keep whatever state the rounds left them in.
				ipbox.setEnabled(true);
				jbtSearch.setEnabled(true);
				
				statePanel.setVisible(false);
				tmp_statePanel.setVisible(true);
		    }
		});	
		
		// Disables the controls, rebinds the network and checks it against prevNet. It then opens
		// the service chosen by iButton, or first moves the device to an address in the PC's
		// subnet.
		Thread connectThread=new Thread(new Runnable(){
		    public void run(){
			    		   
				Thread disableThread=new Thread(new Runnable(){
					public void run(){
						ipbox.setEnabled(false);
						jbtSearch.setEnabled(false);
						jbtConnect.setEnabled(false);
						jbtEnterSmbLink.setEnabled(false);
						jbtEnterFtpLink.setEnabled(false);
						jbtEnterBtLink.setEnabled(false);
						jbtEnterWebdavLink.setEnabled(false);
				
						statePanel.setVisible(false);
						tmp_statePanel.setVisible(true);
					}
		    	});
				// connectThread goes on only once the controls are disabled, so that its own
				// enabling comes last.
				disableThread.start();
				try{
					disableThread.join();
				}
				catch(InterruptedException ex){System.out.println(ex);}
				
				closeDS();//close socket
				net=new network();
				// No interface means the network is gone, so the user is told and a new search
				// runs instead of a connect. The network also counts as changed unless the
				// interface is the same or the old and new PC addresses share their first three
				// parts. This relies on prevNet having been set by closeDS.
				if(net.ni==null){
					showNetworkChangedDialog();	
					searchThread.start();
				}				
		    	else if(!(prevNet.ni.equals(net.ni)||ipIsInNet(prevNet.iaddr.toString().substring(1),net.iaddr.toString().substring(1)))){//address text starts with '/'
					showNetworkChangedDialog();	
					searchThread.start();
		    	}
		    	else{				
					// All three values come from the same index of the parallel lists, the one
					// selected in ipbox.
					String computerIP=net.iaddr.toString().substring(1);
					String nasIP=ipbox.getItemAt(ipbox.getSelectedIndex()).toString();
					String nasHost=namebox.getItemAt(ipbox.getSelectedIndex()).toString();
					String nasGroup=groupbox.getItemAt(ipbox.getSelectedIndex()).toString();

		    		// When the first three parts match the PC's, the device is used at its current
		    		// address. iButton picks the service, and "null" tells each Connect method to
		    		// use ipbox's selection.
		    		if(ipIsInNet(nasIP,computerIP)){//we can connect NAS
				  		switch(iButton){
				  		case 0:
	  						Connect("null");
	  						break;
				  		case 1:
	  						ConnectSmb("null");
	  						break;  						  								
				  		case 2:
	  						ConnectFtp("null");
	  						break;
						case 3:
							ConnectBT("null");
							break;	
						case 4:
							ConnectWebdav("null");
							break;														
						default:
	  						Connect("null");
	  						break;
				  		}
		    		}
		    		else{				
		    			// Otherwise the user may move the device. Yes leads to the choice between
		    			// an automatic and a typed address; No falls through to re-enabling the
		    			// controls.
		    			int i=showChangeNasIpDialog();
		    			if(i==JOptionPane.YES_OPTION){//user want change NAS IP
		    				i=showAutoOrManualDialog();
		    				if(i==JOptionPane.YES_OPTION){//user want auto				
		    					// j counts candidate addresses found to be in use and stops the
		    					// loop after 254 of them. k counts how often a drawn octet was
		    					// already tried or already belongs to a listed device.
		    					short j=0,k=0,m;
		    					// tried holds the last octets already drawn, so each of 1..254 is
		    					// tried at most once.
		    					int count,tried[]=new int[254];					
		    					String ip;
		    					
		    					count=ipbox.getItemCount();
		    					for(m=0;m<tried.length;m++)
		    						tried[m]=0;
		    					while(j<254){
		    						k=0;
		    						i=(int)(254*Math.random())+1;
		    						ip=computerIP.substring(0,computerIP.lastIndexOf(".")+1)+i;
	
		    						/*random check*/
		    						for(m=0;m<tried.length;m++){
		    							if(tried[m]==i)
		    								k++;
		    						}
		    						for(m=0;m<count;m++){
		    							String item=ipbox.getItemAt(m).toString();
		    							if(item.equals(ip))
		    								k++;
		    						}
		    						// A repeat draws again without counting toward j.
		    						if(k!=0)
		    							continue;
		    						// Only fresh octets reach this line, so tried fills slots 0,
		    						// 1, 2 and so on in step with j.
		    						tried[j]=i;
		    						
		    						// stateThread shows the status panel that showCheckingIpState
		    						// has just filled.
		    						Thread stateThread=new Thread(new Runnable(){
								    	public void run(){							
											statePanel.setVisible(true);
											tmp_statePanel.setVisible(false);
								    	}
							    	});
		    						showCheckingIpState(ip);
		    						stateThread.start();
		    						
		    						// ipUsed rebinds net and returns "Used", "nyUsed" or "ex".
		    						// Only "nyUsed" goes on to ask the device to take the address,
		    						// "ex" gives up, and "Used" falls through to another draw.
		    						String checkIP=ipUsed(ip);//check if IP is used
		    						if(checkIP.equals("nyUsed")){	    							
		    							// The request carries the new address together with the
		    							// device's current name and group. A failed lookup when
		    							// addressing net.packet is only printed, and the wait
		    							// below still runs.
		    							if(net.setIP_request(ip,nasHost,nasGroup)){//send request
		    			    				i=0;			    								
				    						try{
				    							net.packet.setAddress(InetAddress.getByName(ip));
				    						}
				    						catch(Exception ex){System.out.println(ex);}
				    						
		    								// Makes up to 60 attempts. A failed request costs one
		    								// attempt with no pause; a sent request whose replies
		    								// do not carry the new address costs one attempt and a
		    								// 666 ms pause, except after the last. The status
		    								// shows the attempts left, e.g. 60 at first and 59
		    								// after one miss.
		    								while(i<60){			    									
				    							showConnectingState(60-i);			    									

		    									if(!net.request()){
					    	    					i++;
		    										continue;
		    									}
	    										for(;net.getresponse();){//get response
		    										setInfo("getIP");//get buf

		    										// ip_s is filled by setInfo("getIP"); success opens
		    										// the chosen service at the new IP, then starts a new
		    										// search, which must not rebind the socket while a
		    										// browser process is being started.
		    										if(ip_s.equals(ip)){//set new IP ok
		    			  								switch(iButton){
		    			  								case 0:
		    		  				  						Connect(ip);
		    		  				  						break;
		    			  								case 1:
		    		  				  						ConnectSmb(ip);
		    		  				  						break;  						  								
		    			  								case 2:
		    		  				  						ConnectFtp(ip);
		    		  				  						break;
					    								case 3:
					    									ConnectBT(ip);
					    									break;	
					    								case 4:
					    									ConnectWebdav(ip);
					    									break;															
		    			  								default:
		    		  				  						Connect(ip);
		    		  				  						break;
		    			  								}
		    			  								// The new search rebuilds the lists from fresh
		    			  								// replies and re-enables ipbox and Search itself.
		    			  								searchThread.start();
		    			  								return;
		    										}
		    									}
	    										if(++i<60){//re-send request
													try{
				    	  									Thread.sleep(666);
				    	  								}
				    	  								catch(InterruptedException ex){System.out.println(ex);}		    										
	    										}			    							
	    									}
		    								
		    								//auto change IP fail!!!
											showSetIpFailDialog();	
			    							searchThread.start();			    							
		    								return;
		    							}
		    							else{//send request fail
			    							showSetIpFailDialog();	
			    							searchThread.start();			    									    							
			    							return;
		    							}
		    						}
		    						else if(checkIP.equals("ex")){
		    							showSetIpFailDialog();	
		    							searchThread.start();			    									    							
		    							return;
		    						}
		    						j++;
		    					}
		    				}
		    				else{//user want enter
		    					// showNewIpDialog returns null on cancel, which skips straight to
		    					// re-enabling the controls.
		    					String inputValue=showNewIpDialog(computerIP,nasIP);	
		    					
		    					if(inputValue!=null){
			    					int count;
			    					short j=0;	    			
			    					StringTokenizer ip=new StringTokenizer(inputValue,".");
			    					if(ip.countTokens()!=4){//input IP count error
				    					j++;
			    					}
			    					else{//input IP count is ok.
			    				    	if(!inputValue.matches("[0-9]{1,3}."+"[0-9]{1,3}."+"[0-9]{1,3}."+"[0-9]{1,3}"))
			    				    		j++;//add if ip format is error!  					
			    						else{//format is ok.
					    					short a=Short.parseShort(ip.nextToken()),
						    						  b=Short.parseShort(ip.nextToken()),
						    						  c=Short.parseShort(ip.nextToken()),
						    						  d=Short.parseShort(ip.nextToken());
					    					if(a<1||a>223||b<0||b>255||c<0||c>255||d<1||d>254){//input IP format error
					    						j++;
					    					}
			    						}
			    					}
	
			    					// enableThread restores every control and the still status
			    					// image. It is started on each early exit after an address is
			    					// rejected.
			    					Thread enableThread=new Thread(new Runnable(){
								    	public void run(){							
		    								ipbox.setEnabled(true);
		    								jbtSearch.setEnabled(true);
		    								jbtConnect.setEnabled(true);
		    								jbtEnterSmbLink.setEnabled(true);
		    								jbtEnterFtpLink.setEnabled(true);
		    								jbtEnterBtLink.setEnabled(true);
		    								jbtEnterWebdavLink.setEnabled(true);
		    								
		    								statePanel.setVisible(false);
		    								tmp_statePanel.setVisible(true);
								    	}
							    	});
		    						
			    					Thread stateThread=new Thread(new Runnable(){
								    	public void run(){							
											statePanel.setVisible(true);
											tmp_statePanel.setVisible(false);
								    	}
							    	});		  		
			    					
					    			if(j!=0){
					    				showIpFormatErrorDialog();
										enableThread.start();
										return;
					    			}												
					    			else{//get IP format is ok.
		    							showCheckingIpState(inputValue);
		    							stateThread.start();
		    							
		    							/*compare NAS IP and PC IP*/
					    				count=ipbox.getItemCount();
	    								// An address already held by a listed device is rejected
	    								// before any network check.
	    								for(i=0;i<count;i++){
	    									String item=ipbox.getItemAt(i).toString();
	    									
	    									if(item.equals(inputValue)){
	    										showIpUsedDialog(inputValue);
	    										enableThread.start();
	    										return;
	    									}
	    								}
	    								/*compare NAS IP and PC IP finish*/
	    								
									 	String checkIP=ipUsed(inputValue);//check if IP is used
								 		// Unlike the automatic path, "Used" here ends the attempt
								 		// with a message instead of trying another address.
								 		if(checkIP.equals("Used")){
	    									showIpUsedDialog(inputValue);
	    									enableThread.start();
	    									return;
								 		}
								 		else if(checkIP.equals("nyUsed")){		
		    								if(net.setIP_request(inputValue,nasHost,nasGroup)){//send request
												i=0;			    								
												try{
													net.packet.setAddress(InetAddress.getByName(inputValue));
												}
												catch(Exception ex){System.out.println(ex);}
												
												// Uses the same 60-attempt wait and countdown as the
												// automatic path.
												while(i<60){
													showConnectingState(60-i);			    									
	
													if(!net.request()){
														i++;
														continue;
													}
													for(;net.getresponse();){//get response
														setInfo("getIP");//get buf
	
														if(ip_s.equals(inputValue)){//set new IP ok
															switch(iButton){
															case 0:
																Connect(inputValue);
																break;
															case 1:
																ConnectSmb(inputValue);
																break;  						  								
															case 2:
																ConnectFtp(inputValue);
																break;
															case 3:
																ConnectBT(inputValue);
																break;		
															case 4:
																ConnectWebdav(inputValue);
																break;				
															default:
																Connect(inputValue);
																break;
															}
															searchThread.start();
															return;
														}
													}
													if(++i<60){//re-send request
														try{
															Thread.sleep(666);
														}
														catch(InterruptedException ex){System.out.println(ex);}		    										
													}			    							
												}
												
												//change IP fail!!!
												showSetIpFailDialog();	
												searchThread.start();
												return;
											}
											else{//send request fail
												showSetIpFailDialog();	
												searchThread.start();		    									    							
												return;
											}
								 		}
								 		else{
							    			// ipUsed returned "ex": the network changed, or the
							    			// lookup or reachability check failed.
							    			showSetIpFailDialog();	
							    			searchThread.start();			    									    							
							    			return;
								 		}
					    			}
		    					}	
		    				}
		    			}
		    		}
	
					// Reached after a same-subnet connect, a No answer, a cancelled input or 254
					// used candidates. Paths that start searchThread return before this point and
					// leave re-enabling to the search.
					ipbox.setEnabled(true);
					jbtSearch.setEnabled(true);
					jbtConnect.setEnabled(true);
					jbtEnterSmbLink.setEnabled(true);
					jbtEnterFtpLink.setEnabled(true);
					jbtEnterBtLink.setEnabled(true);
					jbtEnterWebdavLink.setEnabled(true);
		    	}
		    }			    
		});
		
		Thread repairThread=new Thread(new Runnable(){
		    public void run(){		    	
		    	Thread disableThread=new Thread(new Runnable(){
			    	public void run(){							
						ipbox.setEnabled(false);
						jbtSearch.setEnabled(false);
						jbtConnect.setEnabled(false);
						jbtEnterSmbLink.setEnabled(false);
						jbtEnterFtpLink.setEnabled(false);
						jbtEnterBtLink.setEnabled(false);
						jbtEnterWebdavLink.setEnabled(false);
																			
						statePanel.setVisible(false);
						tmp_statePanel.setVisible(true);
			    	}
		    	});		    		    	
		    	disableThread.start();
		    	
		    	try {
		    		String drives="";
		    		String[] drive = new String[26];
		    		Process pro = Runtime.getRuntime().exec("fsutil fsinfo drives");  
		    		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(pro.getInputStream()));
		    	
		    		String buff;
		    		while ((buff = bufferedReader.readLine()) != null)
		    			drives+=buff;
		    		pro.waitFor();
		    		drives=drives.substring(drives.indexOf(":")+1);
		    		String[] drives_split=drives.split("\\\\");
		    		short i,j;
		    		
		    		for(i=0;i<drive.length;i++)
		    			drive[i]=" ";
		    		
		    		for(i=0;i<drives_split.length-1;i++){
		    			pro = Runtime.getRuntime().exec("fsutil fsinfo volumeinfo "+drives_split[i].substring(1,drives_split[i].length()));  
		    			bufferedReader = new BufferedReader(new InputStreamReader(pro.getInputStream()));		    			
		    			
		    			while((buff = bufferedReader.readLine()) != null){
		    				String buffs=buff.replaceAll("\\s+","");		    						    				
		    				buffs=buffs.substring(buffs.indexOf(":")+1);
	    					if(buffs.toUpperCase().equals("EXFAT")){
	    						for(j=0;j<drive.length;j++){
	    							if(drive[j].equals(" ")){
	    								drive[j]=drives_split[i].substring(1,drives_split[i].length())+"\\";
	    								break;
	    							}
	    						}
	    					}
		    			}		    					    			
		    			pro.waitFor();
		    		}

		    		Object selectedValue = showDriveDialog(drive);//show option dialog
		    				
		    		if((selectedValue!=null)&&(selectedValue!=" ")){
		    			Thread stateThread=new Thread(new Runnable(){
					    public void run(){						
							statePanel.setVisible(true);
							tmp_statePanel.setVisible(false);
					    }
		    			});		    			
		    			showRepairingState(selectedValue);
		    			stateThread.start();
		    					    		
			    		pro = Runtime.getRuntime().exec("chkdsk "+selectedValue+" /x");
			    		bufferedReader = new BufferedReader(new InputStreamReader(pro.getInputStream()));
			    		while ((buff = bufferedReader.readLine()) != null)
		    				System.out.println(buff);
		    			pro.waitFor();
		    		}
		    	} 
				catch (Exception ex){System.out.println(ex);}
		    		    		    		
				ipbox.setEnabled(true);
				jbtSearch.setEnabled(true);
				jbtConnect.setEnabled(true);
				jbtEnterSmbLink.setEnabled(true);
				jbtEnterFtpLink.setEnabled(true);
				jbtEnterBtLink.setEnabled(true);
				jbtEnterWebdavLink.setEnabled(true);
		    }
		});
		
		if(e.getSource()==jbtSearch){	
			searchThread.start();
		}
		else if(e.getSource()==ipbox){
	 		// ipbox fires when its selection changes. The count check skips the event when namebox
	 		// has no entry at that index yet, for example while setInfo has added to ipbox but not
	 		// yet to the other lists.
	 		int i=ipbox.getSelectedIndex();
	 		if(i>=0&&namebox.getItemCount()>=(i+1)){
	 			name.setText(namebox.getItemAt(i).toString());
	 			group.setText(groupbox.getItemAt(i).toString());
	 			jbtEnterSmbLink.setToolTipText("file://"+ipbox.getItemAt(i).toString());
	 			jbtEnterFtpLink.setToolTipText("ftp://"+ipbox.getItemAt(i).toString()+ftp_portbox.getItemAt(i).toString());
	 			if(modulebox.getItemAt(i).toString().equals("1185")){
	 				jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(i).toString()+":9091/transmission/web/");
	 				jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(i).toString()+":8080/webdav/");
	 			}else{
	 				jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(i).toString()+https_portbox.getItemAt(i).toString()+"/bt.htm");
	 				jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(i).toString()+webdav_portbox.getItemAt(i).toString()+"/webdav/");
	 			}											
	 		}
		}
		else if(e.getSource()==jbtConnect){
			// iButton is set before connectThread starts, so the thread reads the choice made by
			// this click.
			iButton=0;
			
			connectThread.start();
		}
	 	else if(e.getSource()==jbtEnterSmbLink){
			// SMB opens only when os.name starts with Windows; on other systems the click does
			// nothing.
			String osName=System.getProperty("os.name");
			if(!osName.startsWith("Windows"))
				return;		
			iButton=1;

			connectThread.start();
	 	}
		else if(e.getSource()==jbtEnterFtpLink){
			iButton=2;
			
			connectThread.start();
		}
		else if(e.getSource()==jbtEnterBtLink){
			iButton=3;
			
			connectThread.start();
		}
		else if(e.getSource()==jbtEnterWebdavLink){
			iButton=4;
			
			connectThread.start();
		}		
		else if(e.getSource()==jbtHelp){
			ShowHelp();
		}
		else if(e.getSource()==jbtProductURL){
			LinkProductURL();
		}
	}


	public void mousePressed(java.awt.event.MouseEvent e){}

  	/**
  	 * Restores the normal image on the button the mouse leaves. The help, service and product
  	 * buttons also return the frame's cursor to the default arrow; Search and Setup never changed
  	 * it.
  	 */
  	public void mouseExited(MouseEvent e)
  	{
	    Object source=e.getSource();
	    Cursor cursor=new Cursor(Cursor.DEFAULT_CURSOR);
	    
	    if(source==jbtSearch){
	    	jbtSearch.setIcon(new ImageIcon(searchImgURL));
	    }
	    else if(source==jbtConnect){
	    	jbtConnect.setIcon(new ImageIcon(setupImgURL));
	    }
	    else if(source==jbtHelp){
	    	jbtHelp.setIcon(new ImageIcon(helpImgURL));
	    	
	  		setCursor(cursor);  		
	    }
	    else if(source==jbtEnterSmbLink){
	    	jbtEnterSmbLink.setIcon(new ImageIcon(smbImgURL));
	    	
	  		setCursor(cursor);  		
	  	}
	    else if(source==jbtEnterFtpLink){
	    	jbtEnterFtpLink.setIcon(new ImageIcon(ftpImgURL));
	    	
	  		setCursor(cursor);  		
	    }
	    else if(source==jbtEnterBtLink){
	    	jbtEnterBtLink.setIcon(new ImageIcon(btImgURL));
	    	
	  		setCursor(cursor);  		
	    }
	    else if(source==jbtEnterWebdavLink){
	    	jbtEnterWebdavLink.setIcon(new ImageIcon(webdavImgURL));
	    	
	  		setCursor(cursor);  		
	    }	    
	    else if(source==jbtProductURL){
	  		setCursor(cursor);  		
	    }	    	    		    	    	    
	}
  	public void mouseReleased(java.awt.event.MouseEvent e){}
  	public void mouseClicked(java.awt.event.MouseEvent e) {}
	  
  	/**
  	 * Shows the hover image on the button the mouse enters. For the help, service and product
  	 * buttons it also sets the frame's cursor to a hand, which mouseExited resets.
  	 */
  	public void mouseEntered(MouseEvent e)
  	{
	    Object source=e.getSource();
	    Cursor cursor=new Cursor(Cursor.HAND_CURSOR);
	    
	    if(source==jbtSearch){
	    	jbtSearch.setIcon(new ImageIcon(searchSelectImgURL));
	    }
	    else if(source==jbtConnect){
	    	jbtConnect.setIcon(new ImageIcon(setupSelectImgURL));
	    }
	    else if(source==jbtHelp){
	    	jbtHelp.setIcon(new ImageIcon(helpSelectImgURL));
	    	
	  		setCursor(cursor);  		
	    }
	    else if(source==jbtEnterSmbLink){
	    	jbtEnterSmbLink.setIcon(new ImageIcon(smbSelectImgURL));
	    	
	  		setCursor(cursor);  		
	    }    
	    else if(source==jbtEnterFtpLink){
	    	jbtEnterFtpLink.setIcon(new ImageIcon(ftpSelectImgURL));
	    	
	  		setCursor(cursor);  		
	    }
	    else if(source==jbtEnterBtLink){
	    	jbtEnterBtLink.setIcon(new ImageIcon(btSelectImgURL));
	    	
	  		setCursor(cursor);  		
	    }
	    else if(source==jbtEnterWebdavLink){
	    	jbtEnterWebdavLink.setIcon(new ImageIcon(webdavSelectImgURL));
	    	
	  		setCursor(cursor);  		
	    }	    
	    else if(source==jbtProductURL){
	  		setCursor(cursor);  		
	    }	    	    	    	    
	}	
	    
	/**
	 * Parses the latest reply from net. Only replies whose bytes 0 and 2 equal 1 are used; other
	 * replies, and an all-zero address, are ignored. In "getIP" mode only ip_s is set; otherwise a
	 * device not yet in ipbox is appended to every list.
	 */
	public void setInfo(String mode){
		buf=net.getBuf();

		if(buf[0]==1&&buf[2]==1){
			// Java bytes are signed, so negative values get 256 added. Example: byte -64 becomes
			// 192, and bytes 192, 168, 1, 5 give ip_s 192.168.1.5.
			short a=buf[4],b=buf[5],c=buf[6],d=buf[7];			
			if(a<0)
				a+=256;
			if(b<0)
				b+=256;
			if(c<0)
				c+=256;
			if(d<0)
				d+=256;
			if(a==0&&b==0&&c==0&&d==0){
				return;
			}
			ip_s=""+a+"."+b+"."+c+"."+d;
			if(mode.equals("getIP")){
				return;
			}
			
			https_port_s="";
			webdav_port_s="";
			ftp_port_s="";
			manage_port_s="";
			int t1,t2,https_port,webdav_port,ftp_port,manage_port;
			// Each port is two bytes with the low byte first, and a zero result falls back to a
			// default. Example: bytes 64 and 31 give 31*256+64 = 8000.
			t1=(buf[72]+256)%256;
			t2=(buf[73]+256)%256;
			https_port=(t2<<8)+t1;
			// (t2<<8)+t1 lies in 0..65535, so this test matches only zero.
			if(https_port<=0){
				https_port=8000;
			}
			t1=(buf[74]+256)%256;
			t2=(buf[75]+256)%256;
			webdav_port=(t2<<8)+t1;
			if(webdav_port<=0){
				webdav_port=8080;
			}
			t1=(buf[76]+256)%256;
			t2=(buf[77]+256)%256;	
			ftp_port=(t2<<8)+t1;
			if(ftp_port<=0){
				ftp_port=21;
			}
			// The ftp suffix is built further down because module 1185 replaces the ftp port
			// first.
			https_port_s=(":")+https_port;
			webdav_port_s=(":")+webdav_port;
			t1=(buf[78]+256)%256;
			t2=(buf[79]+256)%256;	
			manage_port=(t2<<8)+t1;
			if(manage_port<=0){
				manage_port=80;
			}
			manage_port_s=(":")+manage_port;
			
			// The module name is the eight bytes from offset 56, decoded with the default charset
			// and trimmed.
			String module=new String(buf,56,8).trim();	
			if(module.equals("1185")){
				// For module 1185 the ftp port comes from bytes 64 and 65 with the high byte
				// first. Example: bytes 0 and 21 give 21, so no suffix is added.
				t1=(buf[64]+256)%256;
				t2=(buf[65]+256)%256;
				ftp_port_s="";
				ftp_port=(t1<<8)+t2;
			}
			if(ftp_port!=21){
				ftp_port_s=(":")+ftp_port;
			}	
		
			// A repeat reply from a listed address adds nothing, which keeps the lists at one
			// entry per device across the three rounds.
			int count=ipbox.getItemCount();
			for(short i=0;i<count;i++){
				String item=ipbox.getItemAt(i).toString();
				
				if(item.equals(ip_s)){
					return;
				}
			}
			
			// All eight lists get their entry here in the same order, so index i means one device
			// everywhere. The name is bytes 8 to 23 and the group bytes 24 to 39, both trimmed.
			ipbox.addItem(ip_s);
			namebox.addItem(new String(buf,8,16).trim());
			groupbox.addItem(new String(buf,24,16).trim());
			modulebox.addItem(module);
			https_portbox.addItem(https_port_s);
			webdav_portbox.addItem(webdav_port_s);
			ftp_portbox.addItem(ftp_port_s);
			manage_portbox.addItem(manage_port_s);
		}
	}
	
	public void showInfo(){
		ipbox.removeAllItems();
		
		ipbox.addItem("0.0.0.0");
		
		namebox.removeAllItems();
		namebox.addItem(OsdString.get("STRING_NOT_FOUND"));
		
		groupbox.removeAllItems();
		groupbox.addItem(OsdString.get("STRING_NOT_FOUND"));

		name.setText(namebox.getItemAt(0).toString());
		group.setText(groupbox.getItemAt(0).toString());
		
		modulebox.removeAllItems();
		modulebox.addItem("");
		
		https_portbox.removeAllItems();
		https_portbox.addItem("");

		webdav_portbox.removeAllItems();
		webdav_portbox.addItem("");

		ftp_portbox.removeAllItems();
		ftp_portbox.addItem("");	

		manage_portbox.removeAllItems();
		manage_portbox.addItem("");	

		jbtEnterSmbLink.setToolTipText("file://"+ipbox.getItemAt(0).toString());
		jbtEnterFtpLink.setToolTipText("ftp://"+ipbox.getItemAt(0).toString()+ftp_portbox.getItemAt(0).toString());
		if(modulebox.getItemAt(0).toString().equals("1185")){
			jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+":9091/transmission/web/");
			jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+":8080/webdav/");
		}
		else{
			jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+https_portbox.getItemAt(0).toString()+"/bt.htm");									
			jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(0).toString()+webdav_portbox.getItemAt(0).toString()+"/webdav/");
		}
	}
	
    public boolean ipIsInNet(String ip1,String ip2){
        StringTokenizer st1 = new StringTokenizer(ip1,".");
        StringTokenizer st2 = new StringTokenizer(ip2,".");

        short	a1=Short.parseShort(st1.nextToken()),
				b1=Short.parseShort(st1.nextToken()),
				c1=Short.parseShort(st1.nextToken()),
				a2=Short.parseShort(st2.nextToken()),
				b2=Short.parseShort(st2.nextToken()),
				c2=Short.parseShort(st2.nextToken());
 
        if(a1==a2&&b1==b2&&c1==c2)
        	return true;
        return false;
	}	
	
	/**
	 * Closes and rebinds net, then returns "ex" if the interface is gone or the network differs
	 * from prevNet. It returns "Used" if the host answers within 2000 ms or a reverse lookup gives
	 * it a name, otherwise "nyUsed"; lookup or I/O failures also give "ex". Callers invoke it
	 * before setIP_request because it replaces net.
	 */
	public String ipUsed(String ip){
		String giveback;
		try {
			closeDS();
			net=new network();
			if(net.ni==null)
				return "ex";
			else if(!(prevNet.ni.equals(net.ni)||ipIsInNet(prevNet.iaddr.toString().substring(1),net.iaddr.toString().substring(1))))	
				return "ex";

			InetAddress address=InetAddress.getByName(ip);
			boolean bIPUsed=address.isReachable(net.ni,0,2000);//timeout 2 sec, bound to the network interface
			if(bIPUsed||!address.getHostName().equals(address.getHostAddress()))			
				giveback="Used";
			else
				giveback="nyUsed";	
		} catch (UnknownHostException e) {			
			System.out.println(e);
			giveback="ex";
		} catch (IOException e) {			
			System.out.println(e);
			giveback="ex";
		}
		
		return giveback;
	}
	
	/**
	 * Keeps the last open network in prevNet before closing it; a net whose socket is already
	 * closed, or was never bound, is not stored, so prevNet stays on the last open one.
	 */
	public void closeDS(){
		if(net!=null){
			if(net.ds!=null&&!net.ds.isClosed()){
				prevNet=net;
				net.ds.close();
			}
		}
	}
	
	public void Connect(String ip){
		String url;
		if(ip.equals("null")){
			url=ipbox.getSelectedItem().toString();
		}
		else{
			url=ip;
		}

		url += manage_portbox.getItemAt(ipbox.getSelectedIndex()).toString();

		try{				
			String osName=System.getProperty("os.name");
			// Mac uses FileManager.openURL through reflection and Windows the Desktop browser.
			// Other systems run the first listed browser for which which exits with 0.
			if(osName.startsWith("Mac OS")){
				Class fileMgr=Class.forName("com.apple.eio.FileManager");
				Method openURL=fileMgr.getDeclaredMethod("openURL", new Class[]{String.class});
				openURL.invoke(null, new Object[]{"http://"+url+"/"});
			}
			else if(osName.startsWith("Windows")){
				Desktop.getDesktop().browse(new java.net.URI("http://"+url+"/"));
			}
			else{//assume Unix or Linux
				String[] browsers={"firefox","opera","konqueror","epiphany","mozilla","netscape"};
				String browser=null;
				for (int count=0;count<browsers.length&&browser==null;count++)
					if(Runtime.getRuntime().exec(new String[]{"which",browsers[count]}).waitFor()==0)
						browser=browsers[count];
				if(browser==null)
					throw new Exception("Could not find web browser");
				else
					Runtime.getRuntime().exec(new String[]{browser,"http://"+url+"/"});
			}
		}
		catch(Exception ex){
			// Any failure, including no browser being found, is only printed, and the controls
			// below are re-enabled either way.
			System.out.println(ex);
		}
				
		ipbox.setEnabled(true);
		jbtSearch.setEnabled(true);
		jbtConnect.setEnabled(true);
		jbtEnterSmbLink.setToolTipText("file://"+ipbox.getItemAt(ipbox.getSelectedIndex()).toString());
		jbtEnterFtpLink.setToolTipText("ftp://"+ipbox.getItemAt(ipbox.getSelectedIndex()).toString()+ftp_portbox.getItemAt(ipbox.getSelectedIndex()).toString());
		if(modulebox.getItemAt(ipbox.getSelectedIndex()).toString().equals("1185")){
			jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(ipbox.getSelectedIndex()).toString()+":9091/transmission/web/");
			jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(ipbox.getSelectedIndex()).toString()+":8080/webdav/");
		}
		else{
			jbtEnterBtLink.setToolTipText("http://"+ipbox.getItemAt(ipbox.getSelectedIndex()).toString()+https_portbox.getItemAt(ipbox.getSelectedIndex()).toString()+"/bt.htm");									
			jbtEnterWebdavLink.setToolTipText("http://"+ipbox.getItemAt(ipbox.getSelectedIndex()).toString()+webdav_portbox.getItemAt(ipbox.getSelectedIndex()).toString()+"/webdav/");
		}		
		jbtEnterSmbLink.setEnabled(true);
		jbtEnterFtpLink.setEnabled(true);
		jbtEnterBtLink.setEnabled(true);
		jbtEnterWebdavLink.setEnabled(true);			
	}

	public void ConnectSmb(String ip){
		String url;
		if(ip.equals("null")){
			url=ipbox.getSelectedItem().toString();
		}
		else{
			url=ip;
		}

		try{				
			if(isWindows()){
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler file://"+url);
			}
		}
		catch(Exception ex){
			System.out.println(ex);
		}
	}
	
	public void ConnectWebdav(String ip){		
		String url;
		if(ip.equals("null")){
			url=ipbox.getSelectedItem().toString();			
		}
		else{
			url=ip;
		}

		if(modulebox.getItemAt(ipbox.getSelectedIndex()).toString().equals("1185")){
			url += ":8080/webdav";
		}else{
			url += webdav_portbox.getItemAt(ipbox.getSelectedIndex()).toString()+"/webdav";			
		}
				
		try{				
			String osName=System.getProperty("os.name");
			if(osName.startsWith("Mac OS")){
				Class fileMgr=Class.forName("com.apple.eio.FileManager");
				Method openURL=fileMgr.getDeclaredMethod("openURL", new Class[]{String.class});
				openURL.invoke(null, new Object[]{"http://"+url});
			}
			else if(osName.startsWith("Windows")){
				Desktop.getDesktop().browse(new java.net.URI("http://"+url));
			}
			else{//assume Unix or Linux
				String[] browsers={"firefox","opera","konqueror","epiphany","mozilla","netscape"};
				String browser=null;
				for (int count=0;count<browsers.length&&browser==null;count++)
					if(Runtime.getRuntime().exec(new String[]{"which",browsers[count]}).waitFor()==0)
						browser=browsers[count];
				if(browser==null)
					throw new Exception("Could not find web browser");
				else
					Runtime.getRuntime().exec(new String[]{browser,"http://"+url});
			}
		}
		catch(Exception ex){
			System.out.println(ex);
		}
	}
	
	/**
	 * The ftp suffix is empty for port 21, so the URL may carry no port. On Windows the URL goes
	 * to rundll32's FileProtocolHandler rather than to Desktop.browse.
	 */
	public void ConnectFtp(String ip){
		String url;
		if(ip.equals("null")){
			url=ipbox.getSelectedItem().toString()+ftp_portbox.getItemAt(ipbox.getSelectedIndex()).toString();
		}
		else{
			url=ip+ftp_portbox.getItemAt(ipbox.getSelectedIndex()).toString();
		}				
		
		try{				
			String osName=System.getProperty("os.name");
			if(osName.startsWith("Mac OS")){
				Class fileMgr=Class.forName("com.apple.eio.FileManager");
				Method openURL=fileMgr.getDeclaredMethod("openURL", new Class[]{String.class});
				openURL.invoke(null, new Object[]{"ftp://"+url+"/"});
			}
			else if(osName.startsWith("Windows")){
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler ftp://"+url+"/");
			}
			else{//assume Unix or Linux
				String[] browsers={"firefox","opera","konqueror","epiphany","mozilla","netscape"};
				String browser=null;
				for (int count=0;count<browsers.length&&browser==null;count++)
					if(Runtime.getRuntime().exec(new String[]{"which",browsers[count]}).waitFor()==0)
						browser=browsers[count];
				if(browser==null)
					throw new Exception("Could not connect ftp browser");
				else
					Runtime.getRuntime().exec(new String[]{browser,"ftp://"+url+"/"});
			}
		}
		catch(Exception ex){
			System.out.println(ex);
		}
	}

	public void ConnectBT(String ip){		
		String url;
		if(ip.equals("null")){
			url=ipbox.getSelectedItem().toString();			
		}
		else{
			url=ip;
		}

		if(modulebox.getItemAt(ipbox.getSelectedIndex()).toString().equals("1185")){
			url += ":9091/transmission/web/";
		}else{
			url += https_portbox.getItemAt(ipbox.getSelectedIndex()).toString()+"/bt.htm";			
		}		
				
		try{				
			String osName=System.getProperty("os.name");
			if(osName.startsWith("Mac OS")){
				Class fileMgr=Class.forName("com.apple.eio.FileManager");
				Method openURL=fileMgr.getDeclaredMethod("openURL", new Class[]{String.class});
				openURL.invoke(null, new Object[]{"http://"+url});
			}
			else if(osName.startsWith("Windows")){
				Desktop.getDesktop().browse(new java.net.URI("http://"+url));
			}
			else{//assume Unix or Linux
				String[] browsers={"firefox","opera","konqueror","epiphany","mozilla","netscape"};
				String browser=null;
				for (int count=0;count<browsers.length&&browser==null;count++)
					if(Runtime.getRuntime().exec(new String[]{"which",browsers[count]}).waitFor()==0)
						browser=browsers[count];
				if(browser==null)
					throw new Exception("Could not find web browser");
				else
					Runtime.getRuntime().exec(new String[]{browser,"http://"+url});
			}
		}
		catch(Exception ex){
			System.out.println(ex);
		}
	}
		
	/**
	 * Opens the fixed help address with the same per-platform choice as Connect.
	 */
	public void ShowHelp(){
		String url="http://www.nas-vendor.example";

		try{
			if(url.equals(null))
				throw new Exception("Could not find help document!");
			
			String osName=System.getProperty("os.name");
			System.out.println(url);
			
			if(osName.startsWith("Mac OS")){
				Class fileMgr=Class.forName("com.apple.eio.FileManager");
				Method openURL=fileMgr.getDeclaredMethod("openURL", new Class[]{String.class});
				openURL.invoke(null, new Object[]{url});
			}
			else if(osName.startsWith("Windows")){
				Desktop.getDesktop().browse(new java.net.URI(url));
			}
			else{//assume Unix or Linux
				String[] browsers={"firefox","opera","konqueror","epiphany","mozilla","netscape"};
				String browser=null;
				for (int count=0;count<browsers.length&&browser==null;count++)
					if(Runtime.getRuntime().exec(new String[]{"which",browsers[count]}).waitFor()==0)
						browser=browsers[count];
				if(browser==null)
					throw new Exception("Could not find web browser");
				else
					Runtime.getRuntime().exec(new String[]{browser,url});
			}
		}
		catch(Exception ex){
			System.out.println(ex);
		}
	}
	
	/**
	 * Opens the fixed product address with the same per-platform choice as Connect.
	 */
	public void LinkProductURL(){
		String url="http://www.nas-vendor.example";

		try{
			if(url.equals(null))
				throw new Exception("Could not find help document!");
			
			String osName=System.getProperty("os.name");
			System.out.println(url);
			
			if(osName.startsWith("Mac OS")){
				Class fileMgr=Class.forName("com.apple.eio.FileManager");
				Method openURL=fileMgr.getDeclaredMethod("openURL", new Class[]{String.class});
				openURL.invoke(null, new Object[]{url});
			}
			else if(osName.startsWith("Windows")){
				Desktop.getDesktop().browse(new java.net.URI(url));
			}
			else{//assume Unix or Linux
				String[] browsers={"firefox","opera","konqueror","epiphany","mozilla","netscape"};
				String browser=null;
				for (int count=0;count<browsers.length&&browser==null;count++)
					if(Runtime.getRuntime().exec(new String[]{"which",browsers[count]}).waitFor()==0)
						browser=browsers[count];
				if(browser==null)
					throw new Exception("Could not find web browser");
				else
					Runtime.getRuntime().exec(new String[]{browser,url});
			}
		}
		catch(Exception ex){
			System.out.println(ex);
		}
	}
	
	/**
	 * Tests whether the lowercased os.name contains "win".
	 */
	public boolean isWindows(){
		String os = System.getProperty("os.name").toLowerCase();
	    if (os.indexOf("win") >= 0) {
	    	return true;
	    }
	    return false;
	}
	
	/**
	 * Shows a confirm dialog when network change
	 * 
	 */	
	public int showChangeNasIpDialog(){
		// connectThread goes on to move the device only for JOptionPane.YES_OPTION; any other
		// answer ends the attempt.
		return JOptionPane.showConfirmDialog(this,
				OsdString.get("STRING_NETWORK_DIFF"),//current language
				OsdString.get("STRING_CHANGE_IP_NAS"),//current language
				JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);	
	}
	
	/**
	 * Shows a confirm dialog to change IP
	 * 
	 */	
	public int showAutoOrManualDialog(){
		// Yes selects the automatic address search and No the typed address. connectThread treats
		// any answer other than Yes, including closing the dialog, as No.
		return JOptionPane.showConfirmDialog(this,
				OsdString.get("STRING_YES_AUTO")+//current language
				"\n"+
				OsdString.get("STRING_NO_MANUAL"),//current language
				OsdString.get("STRING_CHANGE_IP"),//current language
				JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);	
	}
	
	/**
	 * Shows a input dialog to get IP
	 * 
	 */	
	public String showNewIpDialog(String pcIP,String nasIP){
		// The input field starts with the PC's first three parts and a trailing dot, e.g.
		// 192.168.1. for 192.168.1.20. Cancel returns null.
		return JOptionPane.showInputDialog(this,
				OsdString.get("STRING_PC_IP")+pcIP+"\n"+//current language
				OsdString.get("STRING_CURRENT_IP")+nasIP+"\n"+//current language
				OsdString.get("STRING_INPUT_NEW_IP"),//current language
				pcIP.substring(0,pcIP.lastIndexOf(".")+1));
	}

	/**
	 * Shows a option dialog
	 * 
	 */	
	public Object showDriveDialog(Object[] possibleValues){
		return JOptionPane.showInputDialog(this,
			    "Select the drive you want to repair the code:", 
			    "Select the drive letter", JOptionPane.PLAIN_MESSAGE,
			    null, possibleValues, possibleValues[0]);
	}
	
	/**
	 * Shows a message dialog with given title, message
	 * 
	 */	
	public void showNetworkChangedDialog(){
		JOptionPane.showMessageDialog(this,//current language
				OsdString.get("STRING_IP_RESEARCH"),//current language
				OsdString.get("STRING_NETWORK_CHANGED"),//current language
				JOptionPane.INFORMATION_MESSAGE);	
	}
	
	/**
	 * Shows a message dialog with given title, message
	 * 
	 */	
	public void showSetIpFailDialog(){
		JOptionPane.showMessageDialog(this,
				OsdString.get("STRING_SET_IP_FAIL"),//current language
				OsdString.get("STRING_FAIL"),//current language
				JOptionPane.ERROR_MESSAGE);	
	}
	
	/**
	 * Shows a message dialog with given title, message
	 * 
	 */	
	public void showIpUsedDialog(String value){
		JOptionPane.showMessageDialog(this,
				"IP ("+value+") "+OsdString.get("STRING_IP_USED"),//current language
				OsdString.get("STRING_IP_DUPLICATE"),//current language
				JOptionPane.WARNING_MESSAGE);	
	}
	
	/**
	 * Shows a message dialog with given title, message
	 * 
	 */	
	public void showIpFormatErrorDialog(){
		JOptionPane.showMessageDialog(this,
				"Incorrect IP  address!",
				"Format error!",
				JOptionPane.WARNING_MESSAGE);	
	}
	
	/**
	 * Shows a message dialog with given title, message
	 * 
	 */		
	public void showWarningDialog(String err_str,String title){
		JOptionPane.showMessageDialog(this,err_str,title,JOptionPane.WARNING_MESSAGE);				
	}
	
	/**
	 * Shows a String.
	 * 
	 */	
	public void showSearchingState(){
		state.setText(OsdString.get("STRING_SEARCHING"));
	}		
	
	/**
	 * Shows a String.
	 * 
	 */	
	public void showCheckingIpState(String target){
		state.setText("IP ("+target+") checking..., hold on, please.");
	}	
	
	/**
	 * Shows a String.
	 * 
	 */	
	public void showConnectingState(int seconds){
		// connectThread passes the number of attempts left, counting down from 60.
		state.setText("Try to connect NAS..., hold on ("+seconds+" sec), please.");
	}	
	
	/**
	 * Shows a String.
	 * 
	 */	
	public void showRepairingState(Object drive){
		state.setText("Checking and repairing the drive "+drive);
	}
}

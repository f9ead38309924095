/*
 * Broadcasts 80-byte UDP requests on port 14675 and reads replies, and separately fetches a page
 * over HTTP. The constructor picks an interface and IPv4 address and binds one socket that every
 * later call shares. request and setIP_request fill the send buffer wrapped by packet, with byte 0
 * set to 1 and byte 2 choosing the kind, then broadcast it. getresponse then fills the receive
 * buffer that getBuf hands out. Each request call zeroes both buffers, so a reply is only good
 * until the next request.
 */
package drarolin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class network {
    public NetworkInterface ni;
    public Inet4Address iaddr;
    public DatagramSocket ds;
    public DatagramPacket packet;
    public DatagramPacket packetr;
    private byte [] buf;
    private byte [] bufr;
     
    public network() {
        int PPPoE_flag=0;
        buf=new byte[80]; 
        bufr=new byte[80]; 
        packet=new DatagramPacket(buf,80);
        packetr=new DatagramPacket(bufr,80);
        
         try {
               
                // Keeps the last interface that is up, not loopback and not point-to-point; a
                // point-to-point one only sets PPPoE_flag, so with no other link ni stays null.
                for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements();) {
                NetworkInterface ni_temp = interfaces.nextElement();
                if (ni_temp.isLoopback()||!ni_temp.isUp() )
                    continue;
                else if (ni_temp.isPointToPoint())
                    PPPoE_flag=1;
                else{
                    ni=ni_temp;
                    System.out.println(ni);
                   
                    }
                    
                
                }
            
           } 
        catch (Exception ex) { System.out.println(ex);}
       
         // If ni is null the call below throws, the exception is printed, and iaddr stays null.
         try {
              
                 for (Enumeration<InetAddress> inetaddrs = ni.getInetAddresses(); inetaddrs.hasMoreElements();){
                    InetAddress iaddr_temp = inetaddrs.nextElement();
                    // Any address that is not IPv6 is taken as IPv4, so the first such address
                    // found is kept.
                    if (iaddr_temp instanceof Inet6Address)
                            continue;
                    else
                            {iaddr=(Inet4Address) iaddr_temp;
                            break;}
                         }
               
           } 
        catch (Exception ex) { System.out.println(ex);}

         try {
           // on a PPPoE link, bind to the local IPv4 address explicitly
           if(PPPoE_flag !=0)
           {
              // With PPPoE_flag set and iaddr null, this binds to the wildcard address. If
              // construction fails, ds stays null and request() returns false.
              ds=new DatagramSocket(14675,iaddr);
              
           }   
             else
              ds=new DatagramSocket(14675);
              // Runs after either branch, since the else covers only the line above; the packet is
              // aimed at the limited broadcast address on the same port the socket listens on.
              ds.setBroadcast(true);
                packet.setAddress(InetAddress.getByName("255.255.255.255"));
                packet.setPort(14675);
            }
        catch (Exception ex) { System.out.println(ex);}
           
        }
   
    
    public boolean request(){
            for(short i=0;i<buf.length;i++){
             buf[i]=0;
             bufr[i]=0;
           }
             buf[0]=1;
             buf[2]=0;
          
   
             // ds is null when the port could not be bound; nothing is sent then.
             if(ds==null)
                 return false;
         try {
                // This timeout also governs a getresponse called right after.
                ds.setSoTimeout(333);
                ds.send(packet);
                return true;
               
            } catch (IOException ex) {
                System.out.println(ex);return false;
            }
    }


    /**
     * A timeout throws SocketTimeoutException, an IOException, so false means no reply came within
     * 333 ms of a receive.
     */
    public boolean getresponse(){
                 if(ds==null)
                     return false;
                 try {
                ds.setSoTimeout(333);
                
                 for(int i=0;i<80;i++){
                     bufr[i]=0;
                 }
               // skip echoes of our own broadcast request
               do {
                    // The socket listens on the broadcast port, so it also gets its own request
                    // with byte 0 set to 1 and byte 2 set to 0; such packets are dropped and a new
                    // receive starts with a fresh 333 ms timeout.
                    ds.receive(packetr);
                    if(bufr[0]==1&&bufr[2]==0)
                    continue;
                    else
                        break;
             }
                while(true);
               
                return true;
                        }
            catch (IOException ex) {System.out.println(ex);return false;}
    
    
    
    }
   /**
    * Expects a dotted IPv4 string; fewer than four parts throw NoSuchElementException and a
    * non-number throws NumberFormatException to the caller before anything is sent.
    */
   public boolean setIP_request(String ip,String name,String group)
     { 
          StringTokenizer st = new StringTokenizer(ip, ".");
          short i;
          for(i=0;i<buf.length;i++){
             buf[i]=0;
             bufr[i]=0;
           }
          buf[0]=1;
           buf[2]=2;
           short a=Short.parseShort(st.nextToken());
           buf[4]=(byte)a;
           short b=Short.parseShort(st.nextToken());
           buf[5]=(byte)b;
           short c=Short.parseShort(st.nextToken());
           buf[6]=(byte)c;
           short d=Short.parseShort(st.nextToken());
           buf[7]=(byte)d;
           // A character that takes several bytes can be split at the 16-byte limit.
           byte[] temp=name.getBytes(); //general active codepage 
           // The name is cut to its 16-byte field and the group to the 56 bytes left in the
           // 80-byte buffer.
           for(i=0;i<temp.length&&i<16;i++)
              buf[8+i]=temp[i];
           
          temp=group.getBytes();
          for(i=0;i<temp.length&&24+i<buf.length;i++)
              buf[24+i]=temp[i];
           
          
       if(ds==null)
           return false;
       try    {
                ds.setSoTimeout(333);
                ds.send(packet);
                return true;
               
             } catch (IOException ex) {
                System.out.println(ex);return false;
            }
         
      }
      /**
       * Returns the receive array itself, so its contents are zeroed or replaced by the next
       * request, setIP_request or getresponse.
       */
      public byte[] getBuf(){
        return bufr;
    }
     public String getFtpPort(String ip){
     String getURL="http://"+ip+":80/"+"WebDav/";

    HttpURLConnection connection=null;
    try {
            URL url = new URL(getURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf-8"));
            String lines;
            System.out.println("=============================");
            System.out.println("Contents of get request");
            System.out.println("=============================");
            while ((lines = reader.readLine()) != null) {
                    System.out.println(lines);
            }
            reader.close();
            connection.disconnect();
            System.out.println("=============================");
            System.out.println("Contents of get request ends");
            System.out.println("=============================");
        } catch (Exception e) {
	
            System.out.println("=============================");
            System.out.println("Connect Server error!");
            System.out.println("=============================");
            // the connection is released on failure too
            if(connection!=null)
                connection.disconnect();
        }
         return "21";
     }
        
    }

/*
 * Builds a PDF checklist report for one checklist code and writes it to a NANO folder on external
 * storage. relCheck is the entry point. It first caches a logo file if none exists, then loads
 * company data and the checklist header into static fields. It then opens an iText Document and
 * calls addCheck, which writes the header, client, vehicle and photo sections and then calls
 * createTable for the item table, signature and footer. Database image blobs are decoded to
 * Bitmaps, turned upright by rotateImage when portrait, and re-encoded as PNG before iText uses
 * them. Header data passes between methods only through static fields, so DadosCheckList must run
 * before addCheck, and concurrent reports would overwrite each other's fields.
 */
package quavatro.nanocomanda.rel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;

public class relCheckTimbrado {
	
	/**
	 * Filled by DadosEmpresa from the Config row of the current CodConfig; when several rows
	 * match, the last one wins, and a failed query leaves the previous values in place.
	 */
	static String	Endereco, Telefone, NomeEmpresa;
	
	/**
	 * Header values for the current report, reset to null and refilled by DadosCheckList and read
	 * by addCheck; if no row matches, they stay null and string concatenation prints them as the
	 * text null.
	 */
	static String strVendedor, strData, strCliente, strCPF, strFantasia, strPlaca, strModelo, strCor, strAno;
	
	static Boolean bolPassou=false;
	
	/**
	 * Returns a bold Times Roman font of the given size; it is built in and needs no font file.
	 */
	private static Font ROMAN (float parSize) throws DocumentException, IOException {
		Font preto = new Font(Font.FontFamily.TIMES_ROMAN, parSize, Font.BOLD);
        return preto;
    }
	
	/**
	 * Loads Tahoma from the app assets with Identity-H encoding and embedding on, so the font is
	 * stored inside the PDF; the two branches differ only in the style flag.
	 */
	private static Font TahomaFont(float parSize, Boolean parBold) throws DocumentException, IOException {
		  Font font ;
		    
		    if (!parBold) {
		    	font =  FontFactory.getFont("file:///android_asset/Tahoma.ttf","Identity-H",true,parSize,Font.NORMAL,BaseColor.BLACK);
		    }else {
		    	font =  FontFactory.getFont("file:///android_asset/Tahoma.ttf","Identity-H",true,parSize,Font.BOLD,BaseColor.BLACK);
		    }		      
		    
	    return font;
	}
    
    /**
     * Title and subject both derive from the code passed in, e.g. parPedido "15" gives
     * "CheckList_15".
     */
    private static void addMetaData(Document document, String parPedido) {
        document.addTitle("CheckList_" + parPedido);
        document.addSubject("CheckList_" + parPedido);
        document.addKeywords("Nano App PDF");
        document.addAuthor("Nano App");
        document.addCreator("Nano App");
    }
    
    /**
     * Each added Paragraph holds a single space, so each renders as one blank line; a number of
     * zero or less adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
          paragraph.add(new Paragraph(" "));
        }
      }
    
    /**
     * Reads the Logo blob for the current config, re-encodes it as JPEG at quality 60 and writes
     * it to NANO/logo.bmp, so the file holds JPEG data whatever its extension. Any failure, such
     * as a null blob or missing folder, is swallowed and leaves the file absent.
     */
    private static void Logo(){
    	try{
    		byte[] fileBytes = Funcoes.SelectImg("Select Logo from Config Where Codigo='"+modFuncoes.CodConfig +  "'");  	
    		
        	Bitmap bmp = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
        	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
            File f = new File(Environment.getExternalStorageDirectory()+"/NANO/logo.bmp");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try{
                fo.write(bytes.toByteArray());
            }finally{
                // Closing in finally releases the file handle even when the write throws.
                fo.close();
            }
    	}catch(Exception e){}
    }
    
    /**
     * Copies company name, address and phone for the current config into the static fields; every
     * exception, including a failed query, is swallowed.
     */
    private static void DadosEmpresa(){
    	
		try{
			ResultSet rs;
			rs = Funcoes.CarregarRSitem("Select Empresa, Endereco, Telefone  From Config Where Codigo='"+modFuncoes.CodConfig +  "'");  	
			
			while(rs.next()){
				NomeEmpresa=rs.getString("Empresa");
				Endereco=rs.getString("Endereco");
				Telefone=rs.getString("Telefone");
			}
			rs.close();
		}catch(Exception e1){
			
		}
		
    	
    }
    
    /**
     * Truncates Conteudo to Tamanho characters, then left-pads it with spaces to exactly that
     * width, e.g. Esq("abcdef",4) gives "abcd" and Esq("ab",4) gives "  ab". A null Conteudo
     * throws on length().
     */
    private static String  Esq(String Conteudo, int Tamanho)
    {	
    	Integer intLength=Conteudo.length();
    	String Retorno="";
    	
    	
    	if(intLength<=Tamanho)
    		Retorno=Conteudo;
    	else{
    		Retorno=Conteudo.substring(0, Tamanho);
    	}
    			
    	// pad on the left up to the requested width
    	if (Retorno.length()<Tamanho){  
    		// Space is called only when at least one character is missing, so it never receives
    		// zero here.
    		Retorno = Space(Tamanho- Retorno.length())+Retorno;
    	}
    	
    	return Retorno;
    	
    }
    
    
    /**
     * Builds a string of parSpace spaces one at a time, e.g. 3 gives "   ". For zero or a negative
     * count the loop never runs and null is returned, which concatenation turns into the text
     * null.
     */
    private static String Space(Integer parSpace){
    	
    	String Texto = null;
    	Boolean bolPassou=false;
    	
    	for(int i=0;i<parSpace;i++){
			if(bolPassou==false){
				Texto=" ";
				bolPassou=true;
			}else{
				Texto=Texto + " ";
			}
		}
    	
    	return Texto;
    }
    
    
    
   /**
    * Loads the header of the checklist whose CodOrdens equals parCheck for the current config,
    * joining client and car with left joins so a missing client or car yields null columns rather
    * than no row.
    */
   private static void DadosCheckList(String parCheck){
		// Resetting first keeps values from a previously generated report out of this one when the
		// query finds nothing or fails.
		strVendedor=null; strData=null; strCliente=null; strCPF=null; strFantasia=null; strPlaca=null; strModelo=null; strCor=null; strAno=null;
	   
		try{		
		ResultSet rs;
		
		// The date is built in SQL as day/month/year without leading zeros, and CPF and Fantasia
		// are turned into empty strings when null, so those two never print as null once a row
		// exists.
		rs = Funcoes.CarregarRSitem("Select TotalCheckList.Codigo, Convert(Varchar(2), Day(TotalCheckList.Data)) +  '/' + Convert(Varchar(2), Month(TotalCheckList.Data)) + '/' + Convert(Varchar(4), Year(TotalCheckList.Data)) as Data,  Cliente.Nome, Case When Cliente.CPF is not null Then Cliente.CPF Else '' End As CPF,  Case When Cliente.Fantasia is not null Then Cliente.Fantasia Else '' End As Fantasia,  Carro.Placa, Carro.Modelo, Carro.Cor, Carro.Ano From (TotalCheckList left  join Cliente on TotalCheckList.CodCli=Cliente.Codigo) left join Carro on TotalCheckList.CodCarro=Carro.Codigo  Where TotalCheckList.CodOrdens="+parCheck+" And TotalCheckList.CodConfig="+modFuncoes.CodConfig+";"); 
		
		while(rs.next()){			
			// The salesperson comes from the logged-in user in modFuncoes, not from the checklist
			// row, and is set only when a row is found.
			strVendedor=modFuncoes.NomeFunc;
			strData=rs.getString("Data");
			strCliente=rs.getString("Nome");			
			strCPF=rs.getString("CPF");			
			strFantasia=rs.getString("Fantasia");			
			strPlaca=rs.getString("Placa");			
			strModelo=rs.getString("Modelo");			
			strCor=rs.getString("Cor");			
			strAno=rs.getString("Ano");
		} 
		
		rs.close();
		}catch(Exception e1){
			
		}
		
		
    }
    
   
    
    /**
     * Returns "OK" when the PDF was written and null when any exception reaches the outer catch;
     * many inner failures are swallowed, so "OK" can come with sections missing.
     */
    public static String relCheck(Context parContext, String parCheck) {
    	String LocalPNG = null;
    	
        try {
            Document document = new Document();
            
            File direct = new File(Environment.getExternalStorageDirectory() + "/NANO");   
            
            // The result of mkdir is not checked; if the folder cannot be created, the
            // FileOutputStream below throws and the method returns null.
            if (!direct.exists()) {
          		  
        		  if(direct.mkdir()) //directory is created;
        		  {
        		     
        		  }
        			
        	  }
            
            File file = new File(Environment.getExternalStorageDirectory()+"/NANO/logo.bmp");
        	
        	// The logo is generated only while the cached file is absent, so later reports reuse
        	// the existing file.
        	if(!file.exists()){
        		Logo();
        	}
        	        	
        	
        	// Company and header data must be loaded before the document opens because addCheck
        	// reads the static fields these calls set.
        	try{
        		DadosEmpresa();
        	}catch(Exception e){}
        	
        	try{        	
        		DadosCheckList(parCheck);
        	}catch(Exception e){}
        	
        	
            // One file per checklist code, e.g. Check_15.pdf; generating the same code again
            // overwrites it.
            File pdffile = new File(direct, "Check_" + parCheck + ".pdf");
            FileOutputStream pdfStream = new FileOutputStream(pdffile);
            try {
            // The writer has to be attached before open(), or nothing is written to the stream.
            PdfWriter.getInstance(document, pdfStream);
            document.open();
            addMetaData(document, parCheck);
            addCheck(parContext, document,parCheck);
            // close() flushes the finished PDF into the stream before finally closes the stream
            // itself.
            document.close();  
            
            } finally {
                pdfStream.close();
            }
            
            LocalPNG="OK";
            
        }          
         catch (Exception e) {          
        	LocalPNG=null;            
        }
        
        return LocalPNG;
    }
      
    
    
    /**
     * Adds a seven-column table with an icon and text for category, subcategory and response plus
     * a photo column, then the signature paragraph and footer. Item rows come from one query, with
     * a further query per item for its photo.
     */
    private static void createTable(Context context, Document subCatPart, String parCheck)
            throws BadElementException {
          
    	try{

    		PdfPTable table = new PdfPTable(7);
        
    		table.setWidthPercentage(100);
    		
    		// Relative widths summing to 3.9: each icon column gets about 10% (0.4/3.9), each text
    		// column about 18% (0.7/3.9) and the photo column about 15% (0.6/3.9).
    		table.setWidths(new float[] { .4f, .7f, .4f, .7f, .4f, .7f, .6f });
            
            // Header cells use white borders so the header shows no grid; each label sits over an
            // icon column and the text column next to it gets an empty header.
            PdfPCell c1 = new PdfPCell(new Phrase("Categorias", TahomaFont(7,true)));
            c1.setUseVariableBorders(true);
            c1.setBorderColor(BaseColor.WHITE);
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
    
            
            table.addCell(c1);
            
            PdfPCell c11 = new PdfPCell(new Phrase("", TahomaFont(7,true)));
            c11.setBorderColor(BaseColor.WHITE);
            c11.setHorizontalAlignment(Element.ALIGN_CENTER);
            
            table.addCell(c11);
     
            PdfPCell c12 = new PdfPCell(new Phrase("SubCategorias", TahomaFont(7,true)));
            c12.setBorderColor(BaseColor.WHITE);
            c12.setHorizontalAlignment(Element.ALIGN_LEFT);
            
            table.addCell(c12);
            
            PdfPCell c13 = new PdfPCell(new Phrase("", TahomaFont(7,true)));
            c13.setBorderColor(BaseColor.WHITE);
            c13.setHorizontalAlignment(Element.ALIGN_CENTER);
            
            table.addCell(c13);
            
            PdfPCell c14 = new PdfPCell(new Phrase("Respostas", TahomaFont(7,true)));
            c14.setBorderColor(BaseColor.WHITE);
            c14.setHorizontalAlignment(Element.ALIGN_LEFT);
            
            table.addCell(c14);        
                     
                          
            PdfPCell c15 = new PdfPCell(new Phrase("", TahomaFont(7,true)));
            c15.setBorderColor(BaseColor.WHITE);
            c15.setHorizontalAlignment(Element.ALIGN_CENTER);
            
            table.addCell(c15);
            
            PdfPCell c16 = new PdfPCell(new Phrase("Fotos", TahomaFont(7,true)));
            c16.setBorderColor(BaseColor.WHITE);
            c16.setHorizontalAlignment(Element.ALIGN_LEFT);            
            table.addCell(c16);
            
            // Marks the first row as header so iText repeats it at the top of each page the table
            // spans.
            table.setHeaderRows(1);
    
    		ResultSet rsItens;
    		
    		//Lista de Itens
    		try{
    		// Left joins from items to responses, subcategories and categories keep items with
    		// missing links, but their icon columns come back null; rows are grouped by category
    		// code.
    		rsItens = Funcoes.CarregarRSitem("Select ItensCheckList.Codigo, Categoria.Codigo as CodCat,"
    				+"  Categoria.Descricao as DesCat, Categoria.Icone as CatIcone, SubCategoria.Codigo as CodSubCat,"
    				+"  SubCategoria.Descricao as DesSubCat, SubCategoria.Icone as SubIcone, "
    				+" RespostasCHL.Codigo as CodRes, RespostasCHL.Resposta, RespostasCHL.Icone as ResIcone"
    				+" From (((ItensCheckList left join TotalCheckList on"
    				+"  ItensCheckList.CodOrdens=TotalCheckList.CodOrdens) left join RespostasCHL on RespostasCHL.Codigo ="
    				+"  ItensCheckList.CodResposta) left join SubCategoria on RespostasCHL.CodSubCat=SubCategoria.Codigo) Left Join "
    				+"  Categoria on Categoria.Codigo=SubCategoria.CodCategoria"		
    				+" Where TotalCheckList.CodOrdens="+parCheck+" And "
    				+" TotalCheckList.CodConfig="+modFuncoes.CodConfig+" Order by CodCat;");
    	   
    			while(rsItens.next()){
    				byte[] bit;
    		        // Per row: bolPassou records whether a photo exists, and bit first holds the
    		        // response icon and is then replaced by the photo bytes if one is found.
    		        Boolean bolPassou=false;
    		        
    		        // a failing row is filled with empty cells and the next one is processed
    				try{
    				// A null or unreadable icon blob makes getInstance throw, which sends the row
    				// to the catch below.
    				Image Icone1 = Image.getInstance(rsItens.getBytes("CatIcone"));					
    				Icone1.scaleAbsoluteWidth(50f);
    				Icone1.scaleAbsoluteHeight(50f);
    				table.addCell(Icone1);
    				
    				PdfPCell cell0=new PdfPCell(new Phrase(rsItens.getString("DesCat"), TahomaFont(8,false)));
    		        cell0.setHorizontalAlignment(Element.ALIGN_LEFT);
    		        table.addCell(cell0);
    						        							
    		        Image Icone2 = Image.getInstance(rsItens.getBytes("SubIcone"));					
    		        Icone2.scaleAbsoluteWidth(50f);
    		        Icone2.scaleAbsoluteHeight(50f);
    		        table.addCell(Icone2);
    				
    				PdfPCell cell1=new PdfPCell(new Phrase(rsItens.getString("DesSubCat"), TahomaFont(8,false)));
    		        cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
    		        table.addCell(cell1);
    		        
    		        bit = rsItens.getBytes("ResIcone");
    		        Image Icone3 = Image.getInstance(bit);					
    		        Icone3.scaleAbsoluteWidth(50f);
    		        Icone3.scaleAbsoluteHeight(50f);
    		        table.addCell(Icone3);
    				
    				PdfPCell cell2=new PdfPCell(new Phrase(rsItens.getString("Resposta"), TahomaFont(8,false)));
    		        cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
    		        table.addCell(cell2);
    				
    				// One extra query per item; if several rows came back, the last photo would be
    				// kept.
    				ResultSet rs = Funcoes.CarregarRSitem("Select Foto From ItensCheckList "		       								
    		   				+" Where Foto is Not NULL And Codigo="+rsItens.getString("Codigo")+";"); 
    		        
    		        
    		        while(rs.next()){
    		        	
    		        	bit = rs.getBytes("Foto");			
    		        	bolPassou=true;	
    		        }
    		        
    		        rs.close();   		       
    				}catch(Exception e){
    					// Pads the partly filled row with empty cells so the next item starts in
    					// column one instead of shifting its cells into this row.
    					table.completeRow();
    					continue;
    				}
    				
    				// A found photo is turned upright if portrait, encoded as PNG (Android ignores
    				// the quality value for PNG) and shown at 50x50 in the seventh column.
    				if(bolPassou==true){
    					
    					try{
    						
    						Bitmap bmp  = BitmapFactory.decodeByteArray(bit, 0, bit.length);
    				    	bmp=rotateImage(bmp, 90);
    				    	ByteArrayOutputStream stream = new ByteArrayOutputStream();			    	
    				        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream); 
    				        Image Icone4 = Image.getInstance(stream.toByteArray());	
    				        Icone4.scaleAbsoluteWidth(50f);
    						Icone4.scaleAbsoluteHeight(50f);
    						table.addCell(Icone4);					 
    				        
    					}catch(Exception e){
    						// On a decoding failure the row is still missing its photo cell, so
    						// completeRow fills it.
    						table.completeRow();
    						
    					}					
    					
    				}else{
    					
    					// Without a photo, a small bundled placeholder image is drawn at 10x10 in
    					// the photo column instead.
    					try{
    						//Mostrar Icone de apagar
    				    	Bitmap bmp  = BitmapFactory.decodeResource(context.getResources() , R.drawable.clear_img_pdf);					
    				    	ByteArrayOutputStream stream = new ByteArrayOutputStream();			    	
    				        bmp.compress(Bitmap.CompressFormat.PNG, 10, stream); 
    				        Image Icone5 = Image.getInstance(stream.toByteArray());	
    				        Icone5.scaleAbsoluteWidth(10f);
    						Icone5.scaleAbsoluteHeight(10f);
    						table.addCell(Icone5);	
    					}catch(Exception e){
    						
    					}				    				
    					
    				}
    					    			
    			}
    		
    			rsItens.close();
    		}catch(Exception e1){
    			
    		}
    		
    					
    		
    		// The table is added even if the item query failed, in which case only the header row
    		// appears.
    		subCatPart.add(table); 
    		
    		
    		
    		// Signature and footer follow the table so they end up after the last item.
    		Paragraph ass = assinatura(parCheck);    		
    		subCatPart.add(ass); 
    		
    		
    		Paragraph rod = rodape(parCheck);    		
    		subCatPart.add(rod); 
    		
    		
    		
        } catch (DocumentException e) {
	      e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        }
      }
    
    
/**
 * Builds a paragraph of three blank lines, then two more, then NANO/top.jpeg stretched to 520x65
 * and moved 24 points down by the chunk offset; if the image cannot be loaded, only the blank
 * lines remain.
 */
public static Paragraph Topo (String parCheck) throws DocumentException {
          	
          	Paragraph preface = new Paragraph();  
          	
          	try{
          	    	          	
          		addEmptyLine(preface, 3); 
          		
          		Image Topo =  Image.getInstance(Environment.getExternalStorageDirectory()+"/NANO/top.jpeg");	
          		Topo.scaleAbsoluteWidth(520f);
          		Topo.scaleAbsoluteHeight(65f);
          		
          		addEmptyLine(preface, 2); 
          		
          		Chunk c = new Chunk(Topo,1f,-24f);           		
          		
          		preface.add(c);
          		
          		
          	} catch (BadElementException e) {
          		e.printStackTrace();
          	} catch (MalformedURLException e) {
          		e.printStackTrace();
          	} catch (IOException e) {
          		e.printStackTrace();
          	}
          	
          	return preface;
          	
          }

   /**
    * Right-aligned signature block: the stored signature image when there is one, then a line to
    * sign on and trailing blank lines.
    */
   public static Paragraph assinatura (String parCheck) {
          	
          	Paragraph preface = new Paragraph();  
          	
          	Image Ass;
          	//ALINHAR A DIREITA
          	
          	try{
          	    	          	
          		// CarregarImg returns null when no signature is stored, so the scaling call below
          		// throws and the catch leaves the block without the image.
          		Ass = CarregarImg("Select Assinatura From TotalCheckList Where Assinatura is Not NULL And "+ 
          			 " CodOrdens="+parCheck+" And CodConfig="+modFuncoes.CodConfig+";","Assinatura");
          		
          		// The absolute size replaces the fit-within scaling done by CarregarImg, so the
          		// signature is stretched to exactly 103x50.
          		Ass.scaleAbsoluteWidth(103f);
          		Ass.scaleAbsoluteHeight(50f);
          		
          		Chunk Foto6 = new Chunk(Ass,5f,-40f);
          	
          		preface.add(Foto6);
          		
          	}catch (Exception e) {}
          	
          	
          	try{          		
          		
          		
          		preface.setAlignment(Element.ALIGN_RIGHT);          		
          		addEmptyLine(preface, 2);           
          		preface.add("______________");
          		
          		preface.setAlignment(Element.ALIGN_RIGHT); 
          		addEmptyLine(preface, 3);  
          		
          	}catch(Exception e){}    	
          	
          	
          	return preface;
          }
  
   
   /**
    * Footer image from Config.Imagem2, stretched to 520x65; on any failure, including a null
    * result, it falls back to the shared picClear bitmap without scaling.
    */
   public static Paragraph rodape (String parCheck) throws BadElementException, MalformedURLException, IOException {
     	
     	Paragraph preface = new Paragraph(); 
     	Image Fim;
     	
     	try{
     		
     		Fim = CarregarImg("Select Imagem2 from Config Where Codigo='"+modFuncoes.CodConfig +  "'","Imagem2");	
     		Fim.scaleAbsoluteWidth(520f);
         	Fim.scaleAbsoluteHeight(65f);
     		
     	}catch(Exception e){
     		
     		// Exceptions thrown in this fallback are not caught here and go up to the caller.
     		Bitmap bmp=modFuncoes.picClear;
   		    ByteArrayOutputStream stream = new ByteArrayOutputStream();			    	
   	        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream); 
   		    Fim = Image.getInstance(stream.toByteArray());
     	}
     	
     	Chunk c = new Chunk(Fim,1f,-24f);     		
     	
     	preface.add(c);
     	preface.setAlignment(Element.ALIGN_LEFT);
     	
     	return preface;
     	
     }
  
   /**
    * Rotates only portrait bitmaps (width < height); square and landscape ones are returned as the
    * same object. For example, a 300x400 source rotated by 90 comes back as 400x300, with
    * filtering on.
    */
   public static Bitmap rotateImage(Bitmap src, float degree) {
    	
        Bitmap bmp;
        int width, height;	
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        
        width = src.getWidth();
        height = src.getHeight();
        
        if(width<height){        	
        	  // rotate src and store in destination bitmap
            bmp =  Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);        
        }else{
        	bmp = src;
        }
    
       return bmp;
    }
  
  /**
   * Runs the query and decodes the named blob column of the last row returned, then rotates it
   * upright, re-encodes it as PNG and scales it to fit within 103x50 keeping its aspect ratio.
   * Returns null when no row matches, the query fails or any step throws.
   */
  private static Image CarregarImg(String parQuery, String parColuna){
	    
	    Image Resultado = null;
	    Bitmap bmp = null;
	    
	    Boolean bolPassou=false;
	    
	    try {
	    	
	    	try{
		    	ResultSet rs = Funcoes.CarregarRSitem(parQuery);
			    while(rs.next()){
			    	bmp  = BitmapFactory.decodeByteArray(rs.getBytes(parColuna), 0, rs.getBytes(parColuna).length);
			    	bolPassou=true;
			    } 
			    
			    rs.close();
	    	}catch(SQLException e){}
	    	
	    	
	    	
	    	if(bolPassou==true)	    	 	
	    	{	    		
		    	bmp=rotateImage(bmp, 90);	    	
		    	ByteArrayOutputStream stream = new ByteArrayOutputStream();			    	
		        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream); 
		        Resultado	 = Image.getInstance(stream.toByteArray());	
		        // Fit example: a rotated 400x300 image scales by min(103/400, 50/300) ≈ 0.167,
		        // giving about 67x50.
		        Resultado.scaleToFit(103f,50f);	        
	    		
	    	}
	    	
		} catch (Exception e) {
		}
	    
	    return Resultado;
	    
	  }
  
  
    /**
     * Writes the first part of the report as one paragraph: logo, checklist number, salesperson
     * and date, client data, vehicle data, up to five photos and the checklist heading. It then
     * adds the item table and ends the page.
     */
    private static void addCheck(Context parContext, Document document, String parCheck) throws DocumentException, MalformedURLException {
        try {
	      Paragraph preface = new Paragraph();
	      	    

	      Image LogoEmpresa;
	      
	      try{	  
		      // CarregarImg signals a missing or unreadable image by returning null rather than
		      // throwing, so the null check is what triggers the top.jpeg fallback.
		      LogoEmpresa = CarregarImg("Select Imagem1 from Config Where Codigo='"+modFuncoes.CodConfig +  "'","Imagem1");
		      if (LogoEmpresa == null)
		    	  LogoEmpresa = Image.getInstance(Environment.getExternalStorageDirectory()+"/NANO/top.jpeg");
	      
	      }catch(Exception e){		      	
		      
		      LogoEmpresa = Image.getInstance(Environment.getExternalStorageDirectory()+"/NANO/top.jpeg");		      
		      
	      }
	      
	      // The absolute size replaces CarregarImg's 103x50 fit, stretching the logo across the
	      // page at 520x65.
	      LogoEmpresa.scaleAbsoluteWidth(520f);
	      LogoEmpresa.scaleAbsoluteHeight(65f);
	      
	      addEmptyLine(preface, 2); 
	      
	      Chunk c = new Chunk(LogoEmpresa,1f,-24f);
	      
	      
	      
	      preface.add(c);
	      
	      addEmptyLine(preface, 2); 
	      
	      // Reads the static fields set by DadosCheckList; the fixed Space runs (5 and 40 spaces)
	      // separate the fields on one line.
	      preface.add(new Paragraph("Nº Check-List: "+parCheck+Space(5)+"Vendedor(a): "+strVendedor+Space(40)+"Data: "+strData, ROMAN (11)));
	      
	      addEmptyLine(preface, 1); 
	      
	      preface.add(new Paragraph("Dados do Cliente", ROMAN (11)));
	      preface.add(new LineSeparator());
	      
	      
	      addEmptyLine(preface, 1); 
	      
	      preface.add(new Paragraph("Nome: "+strCliente+Space(10)+"CPF: "+strCPF+Space(10)+"Fantasia: "+strFantasia+Space(10), ROMAN (10)));
	      
	      addEmptyLine(preface, 1);   
	      
	      preface.add(new Paragraph("Dados do Veículo", ROMAN (11)));
	      preface.add(new LineSeparator());
		  
	      addEmptyLine(preface, 1); 
		  
	      preface.add(new Paragraph("Placa: "+strPlaca+Space(10)+"Modelo: "+strModelo+Space(10)+"Cor: "+strCor+Space(10)+"Ano: "+strAno, ROMAN (10)));
	      
	      addEmptyLine(preface, 1);
	      
	      preface.add(new Paragraph("Fotos",ROMAN (11)));
	      preface.add(new LineSeparator());
	      
	      
	      addEmptyLine(preface, 1);  
	      
	      Image Foto1, Foto2, Foto3, Foto4, Foto5;
	      
	      // Any failure while loading or adding a photo is swallowed, so that photo is left out
	      // and the remaining ones still follow on the same line.
	      try{
	    	  Foto1 = CarregarImg("Select Foto1 From TotalCheckList Where Foto1 is Not NULL And  CodOrdens="+parCheck+" And CodConfig="+modFuncoes.CodConfig+";","Foto1");
	    	  Chunk Foto1new = new Chunk(Foto1,1f,-40f);
	    	  preface.add(Foto1new);
	    	  
		  }catch(Exception e){		  		  
					  
		  }
	      
	      
	      try{
	    	  Foto2 = CarregarImg("Select Foto2 From TotalCheckList Where Foto2 is Not NULL And  CodOrdens="+parCheck+" And CodConfig="+modFuncoes.CodConfig+";","Foto2");
	    	  Chunk Foto2new = new Chunk(Foto2,2f,-40f);
	    	  preface.add(Foto2new);
	    	  
		  }catch(Exception e){		  		  
			 		  
					  
		  }
	      
	      try{
	    	  Foto3 = CarregarImg("Select Foto3 From TotalCheckList Where Foto3 is Not NULL And  CodOrdens="+parCheck+" And CodConfig="+modFuncoes.CodConfig+";","Foto3");
	    	  Chunk Foto3new = new Chunk(Foto3,3f,-40f);
	    	  preface.add(Foto3new);
	    	  
		  }catch(Exception e){		  		  
			 		  
					  
		  }
	      
	      try{
	    	  Foto4 = CarregarImg("Select Foto4 From TotalCheckList Where Foto4 is Not NULL And  CodOrdens="+parCheck+" And CodConfig="+modFuncoes.CodConfig+";","Foto4");
	    	  Chunk Foto4new = new Chunk(Foto4,4f,-40f);
	    	  preface.add(Foto4new);
	    	  
		  }catch(Exception e){		  		  
			 		  
					  
		  }
	      
	      
	      try{
	    	  Foto5 = CarregarImg("Select Foto5 From TotalCheckList Where Foto5 is Not NULL And  CodOrdens="+parCheck+" And CodConfig="+modFuncoes.CodConfig+";","Foto5");
	    	  Chunk Foto5new = new Chunk(Foto5,5f,-40f);
	    	  preface.add(Foto5new);
	    	  
		  }catch(Exception e){		  		  
			 		  
					  
		  }
	      
	      addEmptyLine(preface, 4);   
	      
	      
	      preface.add(new Paragraph("Check-List", ROMAN (11)));
	      preface.add(new LineSeparator());
	      addEmptyLine(preface, 2);  
	      
	      
	      
	      // The preface goes in before createTable, so the table appears after the photo section.
	      document.add(preface);
	      createTable(parContext, document, parCheck);
	      // Ends the page after table, signature and footer.
	      document.newPage();
        } catch (IOException e) {
	      e.printStackTrace();
        }
    } 
    


}

/*
 * Builds a PDF report for one vehicle checklist and saves it in the NANO folder on external
 * storage. relCheck is the entry point. It first loads company and checklist header data into
 * static fields, then opens an iText document on the output file and hands off to addCheck.
 * addCheck writes the header image, the client and vehicle details and up to five photos, then
 * calls createTableLista2 for one answer table per category, followed by the signature and footer
 * paragraphs. Database images pass through CarregarImg, which turns portrait pictures to landscape
 * before embedding them. Because the header fields are static, overlapping calls from two threads
 * would share them.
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
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * All members are static and the class keeps no instance state; the fields below carry query
 * results from the loading methods to addCheck.
 */
public class relCheckTimbradoLista {
	
	static Boolean bolPassou = false;
	/**
	 * Checklist header values written by DadosCheckList and read by addCheck when it builds the
	 * client and vehicle lines; they stay null when no checklist row matches.
	 */
	static String strCliente;
	static String strCPF;
	static String strFantasia;
	static String strPlaca;
	static String strModelo;
	static String strCor;
	static String strAno;
	static String strVendedor;
	static String strData;
	/**
	 * Company name, address and phone, written by DadosEmpresa from the Config row of the current
	 * configuration.
	 */
	static String NomeEmpresa;
	static String Endereco;
	static String Telefone;
		
	/**
	 * Returns a new bold Times Roman font of the given size; the bold style is fixed for every
	 * call.
	 */
	private static Font ROMAN(float parSize) throws DocumentException, IOException {
	    Font font = new Font(Font.FontFamily.TIMES_ROMAN, parSize, Font.BOLD);
	    return font;	    
	}
	
	/**
	 * Requests the Tahoma font from the app assets with Identity-H encoding and embedding turned
	 * on, in black, normal or bold, at the given size; a null parBold would throw when it is
	 * unboxed.
	 */
	private static Font TahomaFont(float parSize, Boolean parBold) throws DocumentException, IOException {
	    Font font;
	    if (!parBold)
	    	font = FontFactory.getFont("file:///android_asset/Tahoma.ttf", "Identity-H", true, parSize, Font.NORMAL, BaseColor.BLACK);
		else
			font = FontFactory.getFont("file:///android_asset/Tahoma.ttf", "Identity-H", true, parSize, Font.BOLD, BaseColor.BLACK);

	    return font;	    
	}
	
	// Metodo adiciona metadata
		private static void addMetaData(Document document, String parPedido) {
	      // Title and subject both become CheckList_ followed by the checklist number, for example
	      // CheckList_123 when parCheck is "123".
	      document.addTitle("CheckList_" + parPedido);
		  document.addSubject("CheckList_" + parPedido);
	      document.addKeywords("Nano App PDF");
	      document.addAuthor("Nano App");
	      document.addCreator("Nano App");
		}	
		
		/**
		 * Appends number paragraphs that each hold a single space, giving one blank line apiece;
		 * zero or a negative count adds nothing.
		 */
		private static void addEmptyLine(Paragraph paragraph, int number) {
	        for (int i = 0; i < number; i++) {
	            paragraph.add(new Paragraph(" "));
	        }
		}		

		
		private static void Logo() {
			try {
				byte[] fileBytes = Funcoes.SelectImg("Select Logo from Config Where Codigo='" + modFuncoes.CodConfig + "'");
				Bitmap bmp = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
				File f = new File(Environment.getExternalStorageDirectory() + "/NANO/logo.bmp");
				f.createNewFile();
				FileOutputStream fo = new FileOutputStream(f);
				fo.write(bytes.toByteArray());
				fo.close();
			} catch (Exception e){};
			
		}	
		
		/**
		 * Reads company name, address and phone for modFuncoes.CodConfig into the static fields;
		 * if several rows match, the last one wins, and on any error the fields keep their earlier
		 * values because the exception is swallowed.
		 */
		private static void DadosEmpresa() {
			try { 
				ResultSet rs = Funcoes.CarregarRSitem("Select Empresa, Endereco, Telefone  From Config Where Codigo='" + modFuncoes.CodConfig + "'");
				while(rs.next()) {	
					NomeEmpresa = rs.getString("Empresa");
					Endereco = rs.getString("Endereco");
					Telefone= rs.getString("Telefone");
				}	
				rs.close();									
			}	catch (Exception e){ };	 
		}	
		
		
		/**
		 * Builds a string of parSpace spaces by appending one at a time, so Space(3) gives three
		 * spaces; for zero or a negative count the loop never runs and null is returned. The local
		 * bolPassou only marks the first pass and hides the static field of the same name.
		 */
		private static String Space(Integer parSpace) {
			String str = null;
			Boolean bolPassou = false;
			for(int i=0; i < parSpace; i++){
			   if (!bolPassou) {
				   str = " ";
				   bolPassou = true;
			   }
				else
					str = str + " ";
			}
			return str;
		}
		
		
		private static void DadosCheckList(String parCheck) {
			// Clearing every header field first stops values from a previously printed checklist
			// from leaking into this one when the query returns no row or fails.
			strVendedor = null; strData = null; strCliente = null; strCPF = null; strFantasia = null;
			strPlaca = null; strModelo = null; strCor = null; strAno = null;
			try { 
				// Left joins keep the checklist row even without a matching client or car, so
				// those columns may be null, while the CASE expressions turn a missing CPF or
				// Fantasia into an empty string. The date is assembled as day/month/year, with no
				// zero padding for single-digit days or months.
				ResultSet rs = Funcoes.CarregarRSitem("Select TotalCheckList.Codigo,"
						                                        + " Convert(Varchar(2), Day(TotalCheckList.Data)) +  '/' +"
						                                        + " Convert(Varchar(2), Month(TotalCheckList.Data)) + '/' + Convert(Varchar(4), Year(TotalCheckList.Data)) as Data, "
						                                        + " Cliente.Nome, Case When Cliente.CPF is not null Then Cliente.CPF Else '' End As CPF, "
						                                        + " Case When Cliente.Fantasia is not null Then Cliente.Fantasia Else '' End As Fantasia, "
						                                        + " Carro.Placa, Carro.Modelo, Carro.Cor, Carro.Ano"
						                                        + " From (TotalCheckList left  join Cliente on TotalCheckList.CodCli=Cliente.Codigo) left join Carro on TotalCheckList.CodCarro=Carro.Codigo "
						                                        + " Where TotalCheckList.CodOrdens=" + parCheck
						                                        + " And TotalCheckList.CodConfig=" + modFuncoes.CodConfig + ";");
				while(rs.next()) {	
					// The seller name comes from the employee held in modFuncoes rather than from
					// the query, and it is set only when a row exists; with several rows the last
					// one wins.
					strVendedor = modFuncoes.NomeFunc;
					strData = rs.getString("Data");
					strCliente = rs.getString("Nome");
					strCPF = rs.getString("CPF");
					strFantasia = rs.getString("Fantasia");
					strPlaca = rs.getString("Placa");
					strModelo = rs.getString("Modelo");
					strCor = rs.getString("Cor");
					strAno = rs.getString("Ano");
				}	
				rs.close();									
			}	catch (Exception e){ };	 
		}	
		
		
		/**
		 * Returns "OK" once the PDF has been written and closed, or null on any failure, since
		 * every exception ends in the outer empty catch. The output path is
		 * NANO/Check_<parCheck>.pdf on external storage, so printing the same checklist again
		 * overwrites the earlier file.
		 */
		public static String relCheck(Context context, String parCheck) {	
			String url = null;
			try {
				Document document = new Document();

				File direct = new File(Environment.getExternalStorageDirectory() + "/NANO");

			    // The result of mkdir is ignored; if the folder still does not exist, opening the
			    // output stream below throws and the method returns null.
			    if(!direct.exists()) {
			        if(direct.mkdir()) { 
			        } 
			    }		
			    
			    File file = new File(Environment.getExternalStorageDirectory() + "/NANO/logo.bmp");
				file.exists();
			    
			    
			    // Header data is loaded before the document is opened because addCheck reads the
			    // static fields these calls fill.
			    try {
			    	DadosEmpresa();
			    } catch (Exception e){};
			    
			    try {
			        DadosCheckList(parCheck);
			    } catch (Exception e){};		    
			    
			    File pdffile = new File(direct, "Check_" + parCheck + ".pdf");
			    FileOutputStream fos = new FileOutputStream(pdffile);
			    // The writer must be attached before document.open so that everything added
			    // afterwards is written to fos; the body itself is built entirely by addCheck.
			    try {
			    PdfWriter.getInstance(document, fos);
			    document.open();
				addMetaData(document, parCheck);
				addCheck(context, document, parCheck);
				document.close();
			    } catch (Exception e) {
			    	// On failure the partly written file is closed and deleted, so no truncated
			    	// PDF is left behind. The exception is then rethrown to the outer catch, which
			    	// leaves url null.
			    	fos.close();
			    	pdffile.delete();
			    	throw e;
			    }
				// Reached only when the whole document was written without an exception escaping.
				url = "OK";
			} catch (Exception e){};	
			
			return url;
		}
		
		
		private static void createTableLista(Context context, Document document, String parCheck) throws BadElementException {   
			try {
		        PdfPTable table = new PdfPTable(3);
		        table.setWidthPercentage(100);
		        table.setWidths(new float[] { 2, 2, 2 });
		        PdfPCell c1 = new PdfPCell(new Phrase("Categorias", TahomaFont(8, true)));
		        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		        table.addCell(c1);
		        c1 = new PdfPCell(new Phrase("SubCategorias", TahomaFont(8, true)));
		        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		        table.addCell(c1);
		        c1 = new PdfPCell(new Phrase("Respostas", TahomaFont(8, true)));
		        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		        table.addCell(c1);	        
		        table.setHeaderRows(1);
		        try { 
					ResultSet rs = Funcoes.CarregarRSitem("Select ItensCheckList.Codigo, Categoria.Codigo as CodCat, "
							                                                                + " Categoria.Descricao as DesCat, SubCategoria.Codigo as CodSubCat, SubCategoria.Descricao as DesSubCat, "
							                                                                + " RespostasCHL.Codigo as CodRes, case when CheckOK <> 0 then RespostasCHL.Resposta else 'SEM VERIFICAR' End as Resposta, case when RespostasCHL.CodProd is not null then "
							                                                                + " RespostasCHL.CodProd else 0 End as CodProd"
							                                                                + " From (((ItensCheckList left join TotalCheckList on "
							                                                                + " ItensCheckList.CodOrdens=TotalCheckList.CodOrdens) left join RespostasCHL on RespostasCHL.Codigo = "
							                                                                + " ItensCheckList.CodResposta) left join SubCategoria on RespostasCHL.CodSubCat=SubCategoria.Codigo) Left Join "
							                                                                + " Categoria on Categoria.Codigo=SubCategoria.CodCategoria "
							                                                                + " Where TotalCheckList.CodOrdens=" + parCheck
							                                                                + " And "
							                                                                + " TotalCheckList.CodConfig=" + modFuncoes.CodConfig + " Order by CodCat;");
					while(rs.next()) {	
				        PdfPCell cell = new PdfPCell(new Phrase(rs.getString("DesCat"), TahomaFont(8, false)));
				        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				        table.addCell(cell);
				        cell = new PdfPCell(new Phrase(rs.getString("DesSubCat"), TahomaFont(8, false)));
				        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				        table.addCell(cell);
				        cell = new PdfPCell(new Phrase(rs.getString("Resposta"), TahomaFont(8, false)));
				        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				        if (rs.getString("Resposta").equals("MANTER"))
				           cell.setBackgroundColor(WebColors.getRGBColor("#32CD32"));
				        else if (rs.getString("Resposta").equals("TROCA BREVE"))
				        	cell.setBackgroundColor(WebColors.getRGBColor("#F1C40F"));
				        else if (rs.getString("Resposta").equals("SUBSTITUIR"))
				        	cell.setBackgroundColor(WebColors.getRGBColor("#CD0000"));
				        else if (rs.getString("Resposta").equals("SEM VERIFICAR"))
				        	cell.setBackgroundColor(WebColors.getRGBColor("#FFFFFF"));
				        table.addCell(cell); 					
					}	
					rs.close();									
				}	catch (Exception e){ };	
		        
		        document.add(table);		
				document.add(assinatura(parCheck));
				document.add(rodape(parCheck));
			}	catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
		}					
		}
		
		
		/**
		 * Writes one titled two-column table per checklist category. The outer query lists the
		 * distinct category names of this checklist, and since it has no ORDER BY their order is
		 * whatever the database returns. For each name a second query fetches that category's
		 * items in item-code order while the outer result set is still open. The signature and
		 * footer follow the last table.
		 */
		private static void createTableLista2(Context context, Document document, String parCheck) throws BadElementException {   
			try {
				ResultSet rs;
				 try { 
					 rs = Funcoes.CarregarRSitem("Select Categoria.Descricao as DesCat "
							                      + " From (((ItensCheckList left join TotalCheckList on ItensCheckList.CodOrdens=TotalCheckList.CodOrdens) "
							                      + " left join RespostasCHL on RespostasCHL.Codigo =  ItensCheckList.CodResposta) left join SubCategoria "
							                      + " on RespostasCHL.CodSubCat=SubCategoria.Codigo) Left Join Categoria on Categoria.Codigo=SubCategoria.CodCategoria "
							                      + " Where TotalCheckList.CodOrdens=" + parCheck + " And "
							                      + " TotalCheckList.CodConfig=" + modFuncoes.CodConfig + "  Group by Categoria.Descricao;");
					
					while(rs.next()) {	
						  Paragraph preface2 = new Paragraph();
					      addEmptyLine(preface2, 1);
						  // Category heading in bold Times Roman 11, with a blank line above and
						  // below.
						  preface2.add(new Paragraph(rs.getString("DesCat"), ROMAN(11)));
					      addEmptyLine(preface2, 1);
				          document.add(preface2);
						
						
					      PdfPTable table = new PdfPTable(2);
					      table.setWidthPercentage(100);
					      // A 4:2 width ratio gives the subcategory text two thirds of the page
					      // width and the answer one third.
					      table.setWidths(new float[] { 4, 2 });
					      PdfPCell c1 = new PdfPCell(new Phrase("SubCategorias", TahomaFont(8, true)));
					      c1.setHorizontalAlignment(Element.ALIGN_CENTER);
					      table.addCell(c1);
					      c1 = new PdfPCell(new Phrase("Respostas", TahomaFont(8, true)));
					      c1.setHorizontalAlignment(Element.ALIGN_CENTER);
					      table.addCell(c1);	        
					      // Marking the first row as a header makes iText repeat the column titles
					      // when a table spills onto a new page.
					      table.setHeaderRows(1);
					      
					      ResultSet rsItens;
							 try { 
								 // apostrophes in the category name are doubled so the SQL literal stays valid
								 rsItens = Funcoes.CarregarRSitem("Select ItensCheckList.Codigo, Categoria.Codigo as CodCat, "
										                                + " Categoria.Descricao as DesCat, SubCategoria.Codigo as CodSubCat, SubCategoria.Descricao as DesSubCat, "
										                                + " RespostasCHL.Codigo as CodRes, case when CheckOK <> 0 then RespostasCHL.Resposta else 'SEM VERIFICAR' End as Resposta, case when RespostasCHL.CodProd is not null then "
										                                + " RespostasCHL.CodProd else 0 End as CodProd"
										                                + " From (((ItensCheckList left join TotalCheckList on "
										                                + " ItensCheckList.CodOrdens=TotalCheckList.CodOrdens) left join RespostasCHL on RespostasCHL.Codigo = "
										                                + " ItensCheckList.CodResposta) left join SubCategoria on RespostasCHL.CodSubCat=SubCategoria.Codigo) Left Join "
										                                + " Categoria on Categoria.Codigo=SubCategoria.CodCategoria "
										                                + " Where TotalCheckList.CodOrdens=" + parCheck
										                                + " And "
										                                + " TotalCheckList.CodConfig=" + modFuncoes.CodConfig + " And Categoria.Descricao='" + rs.getString("DesCat").replace("'", "''") + "'"
										                                + "  Order by ItensCheckList.Codigo;");								
								// Unchecked items, where CheckOK is 0, arrive as SEM VERIFICAR
								// from the CASE in the query, so they take the white branch below.
								while(rsItens.next()) {	
								       PdfPCell cell = new PdfPCell(new Phrase(rsItens.getString("DesSubCat"), TahomaFont(8, false)));
								       cell.setHorizontalAlignment(Element.ALIGN_LEFT);
								       table.addCell(cell);
								       cell = new PdfPCell(new Phrase(rsItens.getString("Resposta"), TahomaFont(8, false)));
								       cell.setHorizontalAlignment(Element.ALIGN_LEFT);
								       // Answer cells are colored by exact text: MANTER green,
								       // TROCA BREVE yellow, SUBSTITUIR red and SEM VERIFICAR
								       // white, while any other text keeps the default background.
								       // A null answer makes equals throw, and the catch below
								       // then ends that category's rows; the table is still added
								       // with the rows read so far.
								       if (rsItens.getString("Resposta").equals("MANTER"))
								           cell.setBackgroundColor(WebColors.getRGBColor("#32CD32"));
								        else if (rsItens.getString("Resposta").equals("TROCA BREVE"))
								        	cell.setBackgroundColor(WebColors.getRGBColor("#F1C40F"));
								        else if (rsItens.getString("Resposta").equals("SUBSTITUIR"))
								        	cell.setBackgroundColor(WebColors.getRGBColor("#CD0000"));
								        else if (rsItens.getString("Resposta").equals("SEM VERIFICAR"))
								        	cell.setBackgroundColor(WebColors.getRGBColor("#FFFFFF"));
								       table.addCell(cell); 					
								}	
								rsItens.close();									
							}	catch (Exception e){ };	
					      
					      // Added even when the inner query failed, so a category may show only
					      // its header row.
					      document.add(table);	
					      
					}	
					rs.close();									
				}	catch (Exception e){ };		
				
				// Signature and footer are appended once, after all category tables, and they
				// still run when the category queries failed because those errors are caught
				// above.
				document.add(assinatura(parCheck));
				document.add(rodape(parCheck));
			}	catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
		}					
		}		
		
		
		
		/**
		 * Builds the right-aligned signature block: the client's stored signature image, if any,
		 * above a line and its caption. When no signature is stored, CarregarImg returns null, the
		 * scaling call throws, and the catch leaves the paragraph without an image, so the caption
		 * is still printed.
		 */
		public static  Paragraph assinatura(String parCheck) {
			Paragraph preface = new Paragraph();

			try {
			    Image icone = CarregarImg("Select Assinatura From TotalCheckList Where Assinatura is Not NULL And "
									+ " CodOrdens=" + parCheck + " And"
									+ " CodConfig=" + modFuncoes.CodConfig + ";",
									"Assinatura");
			    	// Absolute scaling to 103 by 50 points replaces the aspect-preserving fit
			    	// already done in CarregarImg.
			    	icone.scaleAbsoluteWidth(103);
				    icone.scaleAbsoluteHeight(50);
				    
				    // The offsets shift the image 5 points right and 40 points down from where it
				    // would sit on the line.
				    Chunk foto6 = new Chunk(icone, 5.0F , -40.0F);
				       preface.add(foto6);	   			       
			} catch (Exception e){};
			
			
		   try {	
			   preface.setAlignment(Paragraph.ALIGN_RIGHT);
		       addEmptyLine(preface, 2);
		       preface.add("______________ \n" + 
		                   "   assinatura do cliente");
		       preface.setAlignment(Paragraph.ALIGN_RIGHT);
		       addEmptyLine(preface, 3);
		} catch (Exception e) { };
		   
		   return preface;
		}			
		

		/**
		 * Builds the footer from the Imagem2 column of Config, stretched to 520 by 65 points; when
		 * CheckLogo reports no image, the bitmap in modFuncoes.picClear is embedded instead.
		 */
		public static Paragraph rodape(String parCheck) throws IOException, BadElementException { 
			Paragraph preface = new Paragraph();
			
		    Image image;
		       if (CheckLogo("Select case when Imagem2 is null then 'False' else 'True' End as ImagemOk From Config Where Codigo='" + modFuncoes.CodConfig + "';")) {
		    	   image = CarregarImg("Select Imagem2 from Config Where Codigo='" + modFuncoes.CodConfig + "'", "Imagem2");
			       image.scaleAbsoluteWidth(520);
			       image.scaleAbsoluteHeight(65);
				} else {
				       Bitmap bmp;
				       bmp = modFuncoes.picClear;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// The bitmap is compressed to PNG bytes because iText builds its Image
						// from encoded image data.
						bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
						image = Image.getInstance(stream.toByteArray());
			    }
		       
			   Chunk c = new Chunk(image, 1.0F, -24.0F);
	           preface.add(c);
	           preface.setAlignment(Element.ALIGN_BOTTOM);	
			
	        return preface;
		}
		
		
	    /**
	     * Rotates a bitmap by degree only when it is portrait, that is when width is less than
	     * height; landscape and square bitmaps are returned as the same object. For example, a 300
	     * by 400 photo turned by 90 comes back as 400 by 300, drawn with filtering on.
	     */
	    public static Bitmap rotateImage(Bitmap src, float degree)
	    {
	        // criando um gerenciador de matriz para manipular a matriz
	    	Matrix matriz = new Matrix();
	        matriz.postRotate(degree);
	    	// rotacionando Bitmap
	    	int largura = src.getWidth();
	    	int altura = src.getHeight();
	    	Bitmap bmp;
	        if (largura < altura)
	           bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matriz, true);
	        else
		       bmp = src;
	    	return bmp;
		}		
		
		
		/**
		 * Runs parQuery and decodes the bytes of parColuna from each row into a bitmap, keeping
		 * the last one. When a row was read, the bitmap is turned to landscape, re-encoded as PNG
		 * and wrapped as an iText Image fitted inside 103 by 50 points with its aspect ratio kept;
		 * for example, 400 by 300 becomes about 67 by 50. With no row, or on any error such as a
		 * null column, it returns null.
		 */
		private static Image CarregarImg(String parQuery, String parColuna) {
			Image icone = null;
			Boolean bolPassou = false;
			try {
			  Bitmap bmp = null;
		      try {
		    	  ResultSet rs = Funcoes.CarregarRSitem(parQuery);
				  while(rs.next()) {	
					   bmp = BitmapFactory.decodeByteArray(rs.getBytes(parColuna), 0, rs.getBytes(parColuna).length);
					   bolPassou = true;
				  }
				  rs.close();
		      } catch (SQLException e){};
			  if (bolPassou) {
				  bmp = rotateImage(bmp, 90.0F);
				  ByteArrayOutputStream stream = new ByteArrayOutputStream();
				  bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);			  
	   		      icone = Image.getInstance(stream.toByteArray());
	   			  icone.scaleToFit(103, 50); 
			  }
			} catch (Exception e){}
		    return icone; 
		} 	
	
		  /**
		   * Returns the ImagemOk value of the last row of parQuery, read with getBoolean from the
		   * 'True' or 'False' text that the callers' CASE produces; no row or any error yields
		   * false.
		   */
		  private static boolean CheckLogo(String parQuery) {
			  boolean bolOk = false;
				try {   
				ResultSet rs = Funcoes.CarregarRS(parQuery);
	            while(rs.next()) { 
	            	bolOk = rs.getBoolean("ImagemOk");
	            }
	            rs.close();
				return bolOk;
				} catch (Exception e) { return bolOk; }	    
			  }		
		
		
		/**
		 * Builds the first part of the report in one paragraph: header image, checklist number
		 * with seller and date, client and vehicle lines, up to five photos and the Check-List
		 * heading. That paragraph goes into the document at once, and the category tables,
		 * signature and footer follow.
		 */
		private static void addCheck(Context context, Document document, String parCheck) throws DocumentException, MalformedURLException {
	        try {
				Paragraph preface = new Paragraph();
				
			       Image image = null;
			       // Imagem1 is used only when Config marks it as present and it loads; otherwise
			       // the picClear bitmap from modFuncoes is embedded in its place.
			       if (CheckLogo("Select case when Imagem1 is null then 'False' else 'True' End as ImagemOk From Config Where Codigo='" + modFuncoes.CodConfig + "';")) {
				       image = CarregarImg("Select Imagem1 from Config Where Codigo='" + modFuncoes.CodConfig + "'", "Imagem1");
			       }
			       if (image == null) {
					       Bitmap bmp;
					       bmp = modFuncoes.picClear;
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
							image = Image.getInstance(stream.toByteArray());
				       }			       
			       
			       // Absolute scaling sets both sides to 520 by 65 points, so a source image with
			       // a different ratio is stretched to fill the banner.
			       image.scaleAbsoluteWidth(520);
			       image.scaleAbsoluteHeight(65);
			       addEmptyLine(preface, 2);	       
		           Chunk c = new Chunk(image, 1.0F, -24.0F);
		           preface.add(c);					
		           addEmptyLine(preface, 2);				
				   // Space separates the fields with runs of spaces, five between the number and
				   // the seller and forty before the date, since all three share one line.
				   preface.add(new Paragraph("Nº Check-List: " + parCheck +
		                                     Space(5) +
				                             "Vendedor(a): "  + strVendedor + 
				                             Space(40) +
				                             "Data: " + strData, ROMAN(11))); 
				   
				   addEmptyLine(preface, 1);
				   
				   preface.add(new Paragraph("Dados do Cliente", ROMAN(11)));
	               preface.add(new LineSeparator());
	               addEmptyLine(preface, 1);
	               // Client name, CPF and trade name share one line, each separated by ten spaces;
	               // CPF and Fantasia are empty strings when the client record lacks them.
	               preface.add(new Paragraph("Nome: " + strCliente +
	                            Space(10) + "CPF: " + strCPF +
	                            Space(10) + "Fantasia: " + strFantasia +
	                            Space(10), ROMAN(10)));
	               
	               addEmptyLine(preface, 1);
				   preface.add(new Paragraph("Dados do Veículo", ROMAN(11)));
		           preface.add(new LineSeparator());
		           addEmptyLine(preface, 1);
		           // Plate, model, color and year go on one line in Times Roman 10, separated by
		           // ten spaces.
		           preface.add(new Paragraph("Placa: " + strPlaca +
		        		                     Space(10) + "Modelo: " + strModelo +
		        		                     Space(10) + "Cor: " + strCor +
		        		                     Space(10) + "Ano: " + strAno,
		        		                     ROMAN(10)));
				  
	               
	               addEmptyLine(preface, 1);
				   preface.add(new Paragraph("Fotos", ROMAN(11)));
		           preface.add(new LineSeparator());
		           addEmptyLine(preface, 1);
	            
		           
		           
		        //FOTOS
				try {
				    // Each photo has its own try, so an error with one column does not stop the
				    // rest; the offsets step right from 1 to 5 and drop each chunk 40 points below
				    // its line.
				    Chunk foto1 = new Chunk(CarregarImg("Select Foto1 From TotalCheckList Where Foto1 is Not NULL And "
									+ " CodOrdens=" + parCheck + " And"
									+ " CodConfig=" + modFuncoes.CodConfig + ";",
									"Foto1"), 
			                  1.0F , -40.0F);
				       preface.add(foto1);	   			       
				} catch (Exception e){};
				try {
				    Chunk foto2 = new Chunk(CarregarImg("Select Foto2 From TotalCheckList Where Foto2 is Not NULL And "
									+ " CodOrdens=" + parCheck + " And"
									+ " CodConfig=" + modFuncoes.CodConfig + ";",
									"Foto2"), 
			                  2.0F , -40.0F);
				       preface.add(foto2);	   			       
				} catch (Exception e){};
				try {
				    Chunk foto3 = new Chunk(CarregarImg("Select Foto3 From TotalCheckList Where Foto3 is Not NULL And "
									+ " CodOrdens=" + parCheck + " And"
									+ " CodConfig=" + modFuncoes.CodConfig + ";",
									"Foto3"), 
			                  3.0F , -40.0F);
				       preface.add(foto3);	   			       
				} catch (Exception e){};
				try {
				    Chunk foto4 = new Chunk(CarregarImg("Select Foto4 From TotalCheckList Where Foto4 is Not NULL And "
									+ " CodOrdens=" + parCheck + " And"
									+ " CodConfig=" + modFuncoes.CodConfig + ";",
									"Foto4"), 
			                  4.0F , -40.0F);
				       preface.add(foto4);	   			       
				} catch (Exception e){};
				try {
				    Chunk foto5 = new Chunk(CarregarImg("Select Foto5 From TotalCheckList Where Foto5 is Not NULL And "
									+ " CodOrdens=" + parCheck + " And"
									+ " CodConfig=" + modFuncoes.CodConfig + ";",
									"Foto5"), 
			                  5.0F , -40.0F);
				       preface.add(foto5);	   			       
				} catch (Exception e){};
				// Four blank lines leave room below the photos, whose chunks sit 40 points under
				// their line.
				addEmptyLine(preface, 4);
				///FOTOS	
				
				preface.add(new Paragraph("Check-List", ROMAN(11)));
		        preface.add(new LineSeparator());
		        addEmptyLine(preface, 1);
		        
		        
		        // The whole preface goes in as one element, so the tables from createTableLista2
		        // start after the photos.
		        document.add(preface);
		        createTableLista2(context, document, parCheck);
		        // Runs after the tables, signature and footer are in place, just before relCheck
		        // closes the document.
		        document.newPage();
			} catch (IOException e) {
				e.printStackTrace();
			}
	      }
		
	
}
